package com.dravovo.common.bean;

/**
 * 一般用户信息
 */

public class SimpleUserInfo {
}

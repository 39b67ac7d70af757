package com.dravovo.mass.event;

/**
 * 结束首页事件
 */
public class FinishMainEvent {
}

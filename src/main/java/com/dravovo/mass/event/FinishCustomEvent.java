package com.dravovo.mass.event;

/**
 * 结束自定义体验页事件
 */
public class FinishCustomEvent {
}

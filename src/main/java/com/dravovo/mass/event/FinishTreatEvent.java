package com.dravovo.mass.event;

/**
 * 结束按摩事件
 */
public class FinishTreatEvent {
}

package app.core.common.event;

/**
 * 中断按摩事件
 */
public class InterruptTreatEvent {
}

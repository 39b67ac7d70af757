package com.dravovo.mass.event;

/**
 * 切换字体大小事件
 */
public class ChangeFontSizeEvent {
}

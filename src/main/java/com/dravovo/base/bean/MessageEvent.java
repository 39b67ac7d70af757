/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.dravovo.base.bean;

public class MessageEvent {
}

package com.tellenix.bean.eventbusmsg;

/**
 * Posted on the EventBus when play progress was recorded, so lists showing progress reload.
 */
public class VideoPlayInfoMessage {
}

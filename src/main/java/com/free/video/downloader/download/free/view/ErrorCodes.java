/*
 * Codes passed to ErrorLogger; MessageSender logs API_ERROR when a reply fails to send.
 */
package com.free.video.downloader.download.free.view;

public enum ErrorCodes {
    API_ERROR
}

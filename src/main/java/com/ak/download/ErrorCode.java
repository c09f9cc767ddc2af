package com.ak.download;

/**
 * Error codes of the download component beyond its own 1306xxxx codes.
 */
final class ErrorCode {
    /**
     * Added to a final non-2xx HTTP status: a 404 is reported as 13061404.
     */
    static final int HTTP_BASE = 13061000;
}

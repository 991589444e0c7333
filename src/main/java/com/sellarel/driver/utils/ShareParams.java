package com.sellarel.driver.utils;

/**
 * Shared-ride parameters of a matrix request.
 */
public class ShareParams {
}

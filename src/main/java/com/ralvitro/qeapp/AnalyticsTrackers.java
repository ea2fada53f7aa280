/*
 * Enum with a single APP constant naming a tracker target.
 */
package com.ralvitro.qeapp;

public final class AnalyticsTrackers {
    public enum Target {
        APP
    }
}

/*
 * Callback a SectorView fires after a press starts PTZ control.
 */
package com.solrerix;

interface ViewGroupCallback {
    void onEventPtzControlCallback();
}

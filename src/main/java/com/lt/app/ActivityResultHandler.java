package com.lt.app;

import app.result.ResultCallback;

/**
 * Receives the result of an activity launched through HostActivity's registry.
 */
public interface ActivityResultHandler extends ResultCallback<Object> {
}

package com.caldario.libs.media;

/**
 * What the recorder asks for at each tick: the action going on now.
 */
public interface CWVideoRecorderCallback {

    RecorderMode getCurAction();
}

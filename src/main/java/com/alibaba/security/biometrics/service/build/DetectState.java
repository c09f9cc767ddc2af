package com.alibaba.security.biometrics.service.build;

import android.os.Message;

import com.alibaba.security.biometrics.params.ALBiometricsParams;

/**
 * One state of the detection state machine: entered, handed the frame messages while current,
 * then left.
 */
public abstract class DetectState {

    public final DetectStateMachine machine;
    /** Gets the prompts and errors the state dispatches. */
    public final DetectStateMachine.Host dispatcher;
    public final DetectManager session;
    public final ALBiometricsParams config;

    public DetectState(DetectStateMachine machine) {
        this.machine = machine;
        this.dispatcher = machine.host;
        this.session = DetectManager.getInstance();
        this.config = machine.config;
    }

    public abstract void enter();

    /** True when the state took the message. */
    public abstract boolean handleMessage(Message message);

    public abstract void exit();
}

/*
 * Runs an ordered list of Event steps one at a time. Each runNext call moves index forward and
 * takes the first class in stepClasses that is assignable to the step type for that event. It
 * builds that class through its public no-argument constructor, keeps it in the matching field and
 * calls start(this), handing over the chain. createStep calls run() on a step that was already
 * built. Before the first runNext, steps and stepClasses must be set and index must be -1.
 */
package com.alibaba.security.cloud.build;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 责任链，保证流程之间顺序执行
 */

public class PluginChain {

    /**
     * Each field stays null until runNext reaches its event. createStep for an event not yet
     * reached calls run() on null and throws NullPointerException.
     */
    public UploadRequest uploadStep;
    public ConfigStep configStep;
    public InitStep initStep;
    public ReportStep reportStep;
    public CollectStep collectStep;

    // 当前执行流程
    public int index = -1;

    /**
     * 每次要执行的模块
     */
    public List<Event> steps = new ArrayList<>();

    // 可供实例化的模块类
    public Class<? extends Step>[] stepClasses = null;

    public ChainFallback listener;


    public PluginChain(ChainFallback listener) {
        this.listener = listener;
    }

    /**
     * Returns the matching step's run() result. An event outside the five cases returns null.
     */
    public Step.StepResult createStep(Event currentEvent) {

        Step.StepResult stepResult = null;

        switch (currentEvent) {
            case STEP_CONFIG:
                stepResult = configStep.run();
                break;
            case STEP_INIT:
                stepResult = initStep.run();
                break;
            case STEP_COLLECT:
                stepResult = collectStep.run();
                break;
            case STEP_UPLOAD:
                stepResult = uploadStep.run();
                break;
            case STEP_REPORT:
                stepResult = reportStep.run();
                break;
            default:
                break;

        }
        return stepResult;
    }

    /**
     * index is raised before the bounds check, so the first call from -1 handles steps[0]. With 3
     * steps, calls one to three handle indices 0 to 2. A fourth call sees index 3 and does
     * nothing, and no listener is told.
     */
    public void runNext() {
        index++;
        if (index < steps.size()) {
            Event currentEvent = steps.get(index);


            boolean isCreateSuccessful = true;
            try {

                // Without candidate classes, no event can be created.
                if (stepClasses == null) {
                    isCreateSuccessful = false;
                } else {

                    switch (currentEvent) {

                        case STEP_CONFIG:
                            isCreateSuccessful = false;
                            // Array order decides: the first class that is the step type or a
                            // subclass of it wins. If none matches, the flag stays false.
                            for (Class aClass : stepClasses) {
                                if (ConfigStep.class.isAssignableFrom(aClass)) {
                                    // getConstructor finds only a public no-argument constructor.
                                    // Otherwise NoSuchMethodException is raised, and an abstract
                                    // class gives InstantiationException; both are caught below.
                                    configStep = (ConfigStep) aClass.getConstructor().newInstance();
                                    isCreateSuccessful = true;
                                    break;
                                }
                            }
                            break;
                        case STEP_INIT:
                            isCreateSuccessful = false;
                            for (Class aClass : stepClasses) {


                                if ((InitStep.class.isAssignableFrom(aClass))) {
                                    initStep = (InitStep) aClass.getConstructor().newInstance();
                                    isCreateSuccessful = true;
                                    break;
                                }
                            }
                            break;
                        case STEP_COLLECT:
                            isCreateSuccessful = false;

                            for (Class aClass : stepClasses) {

                                if ((CollectStep.class.isAssignableFrom(aClass))) {
                                    collectStep = (CollectStep) aClass.getConstructor().newInstance();
                                    isCreateSuccessful = true;
                                    break;
                                }
                            }

                            break;
                        case STEP_UPLOAD:
                            isCreateSuccessful = false;

                            for (Class aClass : stepClasses) {
                                // Upload events are served by classes assignable to UploadRequest.
                                if ((UploadRequest.class.isAssignableFrom(aClass))) {
                                    uploadStep = (UploadRequest) aClass.getConstructor().newInstance();
                                    isCreateSuccessful = true;
                                    break;
                                }
                            }

                            break;
                        case STEP_REPORT:
                            isCreateSuccessful = false;

                            for (Class aClass : stepClasses) {
                                if ((ReportStep.class.isAssignableFrom(aClass))) {
                                    reportStep = (ReportStep) aClass.getConstructor().newInstance();
                                    isCreateSuccessful = true;
                                    break;
                                }
                            }

                            break;

                        default:
                            isCreateSuccessful = false;
                            break;
                    }
                }

            } catch (NoSuchMethodException e) {
                // Every reflection failure, including an exception thrown inside the constructor
                // (wrapped as InvocationTargetException), is printed and treated as a failed
                // creation.
                e.printStackTrace();
                isCreateSuccessful = false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                isCreateSuccessful = false;
            } catch (InstantiationException e) {
                e.printStackTrace();
                isCreateSuccessful = false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                isCreateSuccessful = false;
            }

            // On failure only a log message is built; nothing here starts a step, calls runNext
            // again or notifies the listener.
            if (!isCreateSuccessful) {
                LogBuilder.create("isCreateSuccessful params error businessType:")
                        .append(currentEvent.name()).toString();
            } else {
                // start receives this chain. No later step runs unless runNext is called again.
                switch (currentEvent) {
                    case STEP_CONFIG:
                        configStep.start(this);
                        break;
                    case STEP_INIT:
                        initStep.start(this);
                        break;
                    case STEP_COLLECT:
                        collectStep.start(this);
                        break;
                    case STEP_UPLOAD:
                        uploadStep.start(this);
                        break;
                    case STEP_REPORT:
                        reportStep.start(this);
                        break;
                    default:
                        break;
                }

            }
        }
    }

}

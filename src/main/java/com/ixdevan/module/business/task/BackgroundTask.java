/*
 * Base for worker threads that call doWork repeatedly until setIsContinue(false); subclasses
 * supply the work and copy, which returns a fresh unstarted replacement.
 */
package com.ixdevan.module.business.task;

public abstract class BackgroundTask extends Thread {

    protected boolean isContinue = true;

    @Override
    public void run() {
        super.run();

        while(isContinue) {
            doWork();
        }
    }

    public void setIsContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    protected abstract void doWork();

    public abstract BackgroundTask copy();
}

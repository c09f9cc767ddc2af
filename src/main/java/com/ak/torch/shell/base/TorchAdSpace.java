package com.ak.torch.shell.base;

/**
 * An ad space of the host app: its id and how many ads a load asks for (0: as the strategy says).
 */
public class TorchAdSpace {
    private String mAdSpaceId;
    private int mAdNum;

    public TorchAdSpace(String adSpaceId) {
        this.mAdSpaceId = adSpaceId;
    }

    public TorchAdSpace setAdNum(int adNum) {
        this.mAdNum = adNum;
        return this;
    }

    public String getmAdSpaceId() {
        return mAdSpaceId;
    }

    public int getmAdNum() {
        return mAdNum;
    }
}

// Stand-in for the com.mintegral.msdk ad SDK: an on state.
package com.mintegral.msdk.out;

public enum MTGMultiStateEnum {
    positive
}

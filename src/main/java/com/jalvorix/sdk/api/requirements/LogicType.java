package com.jalvorix.sdk.api.requirements;

/** Logic operators for {@link ConditionalRequirement}. */
public enum LogicType {
    /**
     * NOT means none of the children holds, and it is true when there are none.
     */
    AND, OR, NOT
}

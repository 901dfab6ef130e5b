/*
 * LYSDK.init creates the configured subclass through its public constructor taking an Activity,
 * and the game then reaches it through getUser.
 */
package com.ly.sdk;

/**
 * The channel's user plug-in: account calls the game makes through LYSDK.getUser().
 */
public abstract class LYUserAdapter {
    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void submitExtraData(UserExtraData data);

    public abstract int supportGameLimmitType();

    public abstract void logout();

    public abstract void queryRealNameInfo();
}

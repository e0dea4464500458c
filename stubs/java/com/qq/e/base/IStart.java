package com.qq.e.base;

/**
 * Stand-in for the ad SDK's marker interface of the start screen; it has no members.
 */
public interface IStart {
}

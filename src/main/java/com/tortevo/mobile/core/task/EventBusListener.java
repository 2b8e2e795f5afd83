package com.tortevo.mobile.core.task;

/** Marks a listener whose onEvent methods EventBusManager registers. */
public interface EventBusListener {
}

package com.quavarex.lego;

/** Thrown when a LegoAdapter meets an item that no registered component binds. */
public class LegoException extends RuntimeException {
    public LegoException(String message) {
        super(message);
    }
}

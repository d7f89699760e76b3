/*
 * Holds small stand-alone diagnostic routines with no fields, so nothing is shared between them
 * and they can be called in any order. There are clock checks that compare fresh millisecond
 * readings against a first one, methods that always fail with an unchecked exception wrapping a
 * checked one, static greeting printers, methods returning a new Date for the current moment, and
 * loops that run ten empty iterations.
 */
package com.zallalin.watche.diagnostics;

import java.util.Date;

public class ClockDiagnostics {

    /** Prints whether the clock moved since the first reading */
    void compareClockTime() {
        // Wall-clock reading in milliseconds, so it can move backwards or jump forwards if the
        // system clock is adjusted.
        long startTimeMillis = System.currentTimeMillis();

        // Each condition reads the clock again, so the two tests compare different readings. The
        // first branch runs only if the clock was set back after the start reading. For example,
        // start 1000, first check 1000 and second check 1001 ends in the last branch, not in the
        // "stood still" one.
        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never returns normally: it throws a RuntimeException whose cause is the checked Exception
     * "Failed", so the method needs no throws clause.
     */
    void raiseFailureFifth() {
        try {
            // Throw an exception
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    void raiseFailureAgain() {
        try {
            // Throw an exception
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The args array is never read, so any value, including null, gives the same single line of
     * output.
     */
    public static void printHello(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    void compareClockTimeAgain() {
        long startTimeMillis = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /** Returns the current system date */
    Date currentDate() {
        // Each call allocates a new Date for the current instant, so changing one result does not
        // affect later ones.
        return new Date();
    }

    void raiseFailureThird() {
        try {
            // Throw an exception
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Returns the current system date */
    Date currentDateAgain() {
        return new Date();
    }

    void raiseFailureFourth() {
        try {
            // Throw an exception
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void compareClockTimeThird() {
        long startTimeMillis = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void raiseFailureSixth() {
        try {
            // Throw an exception
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void compareClockTimeFourth() {
        long startTimeMillis = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /** Returns the current system date */
    Date currentDateTwo() {
        return new Date();
    }

    void compareClockTimeFifth() {
        long startTimeMillis = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloAgain(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    public static void printHelloThird(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    /**
     * Counts i from 0 to 9 with an empty body and returns without any effect.
     */
    void spinLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopFour() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopThree() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }
}

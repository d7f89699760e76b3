package com.zallalin.watche.diagnostics;

import java.util.Date;

/**
 * Sample helpers whose bodies match those in ClockDiagnostics. A change here does not reach that
 * class.
 */
public class SampleTasks {

    /** Prints "Hello" to the terminal window. */
    public static void printHelloOne(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    /** Returns the current system date */
    Date currentDateOne() {
        // A new Date for the current instant on every call.
        return new Date();
    }

    /** Prints "Hello" to the terminal window. */
    public static void printHelloTwo(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    /** Returns the current system date */
    Date currentDateTwo() {
        return new Date();
    }

    /** Throws an Exception */
    void raiseFailure() {
        // Always ends in a RuntimeException whose cause is the checked "Failed" exception.
        try {
            // Throw an exception
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /** Prints whether the clock moved since the first reading */
    void compareClockTime() {
        // The first reading is the baseline. Each condition below reads the clock again rather
        // than reusing one later value.
        long startTimeMillis = System.currentTimeMillis();

        // True only if the system clock was set back between the two reads.
        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            // Printed when the third reading lands in the same millisecond as the first.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * args is unused. The method only prints one line.
     */
    public static void printHelloThree(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    /** Prints whether the clock moved since the first reading */
    void compareClockTimeTwo() {
        long startTimeMillis = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockTimeThree() {
        long startTimeMillis = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockTimeFour() {
        long startTimeMillis = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    /** Throws an Exception */
    void raiseFailureTwo() {
        try {
            // Throw an exception
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Prints "Hello" to the terminal window. */
    public static void printHelloFour(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    /** Returns the current system date */
    Date currentDateThree() {
        return new Date();
    }

    /** Prints "Hello" to the terminal window. */
    public static void printHelloFive(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    /** Prints "Hello" to the terminal window. */
    public static void printHelloSix(String[] args) {
        // Prints "Hello" to the terminal window.
        System.out.println("Hello");
    }

    /**
     * An empty ten-step loop with no side effects.
     */
    void spinLoopOne() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopThree() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopFour() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopFive() {
        for (int i = 0; i < 10; i++) {
        }
    }

}

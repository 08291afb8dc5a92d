package unnamed;

/**
 * Static fields are shared across the whole process, and each getter returns whatever the last
 * setter stored. Counters read 0 and label reads null until first set.
 */
public class GlobalState {
    private static int counterA;
    private static int counterB;
    private static int counterC;
    private static int counterD;
    private static int counterE;
    private static String label;

    public static int getCounterA() {
        return counterA;
    }

    public static void setCounterA(int counterA) {
        GlobalState.counterA = counterA;
    }

    public static int getCounterB() {
        return counterB;
    }

    public static void setCounterB(int counterB) {
        GlobalState.counterB = counterB;
    }

    public static int getCounterC() {
        return counterC;
    }

    public static void setCounterC(int counterC) {
        GlobalState.counterC = counterC;
    }

    public static String getLabel() {
        return label;
    }

    public static void setLabel(String label) {
        GlobalState.label = label;
    }

    public static int getCounterD() {
        return counterD;
    }

    public static void setCounterE(int counterE) {
        GlobalState.counterE = counterE;
    }

    public static void setCounterD(int counterD) {
        GlobalState.counterD = counterD;
    }

    public static int getCounterE() {
        return counterE;
    }
}

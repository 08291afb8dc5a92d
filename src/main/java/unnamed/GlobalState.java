/*
 * Keeps a few process-wide values, several integer answers and a site string, behind static
 * getters and setters. Any screen can write them and any other can read them without passing
 * objects around.
 */
package unnamed;

/**
 * Static fields are shared across the whole process, and each getter returns whatever the last
 * setter stored. The answers read 0 and site reads null until first set.
 */
public class GlobalState {
    /**
     * Nothing here resets these fields. They keep their values until a setter overwrites them or
     * the process ends.
     */
    private static int drivingType;
    private static int disposition;
    private static int crowd;
    private static int expectationTrainDate;
    private static int expectationTuition;
    private static String site;

    public static int getDrivingType() {
        return drivingType;
    }

    public static void setDrivingType(int drivingType) {
        GlobalState.drivingType = drivingType;
    }

    public static int getDisposition() {
        return disposition;
    }

    public static void setDisposition(int disposition) {
        GlobalState.disposition = disposition;
    }

    public static int getCrowd() {
        return crowd;
    }

    public static void setCrowd(int crowd) {
        GlobalState.crowd = crowd;
    }

    public static String getSite() {
        return site;
    }

    public static void setSite(String site) {
        GlobalState.site = site;
    }

    /**
     * No getter or setter checks values, so any int stored, negatives included, comes back
     * unchanged.
     */
    public static int getExpectationTrainDate() {
        return expectationTrainDate;
    }

    public static void setExpectationTuition(int expectationTuition) {
        GlobalState.expectationTuition = expectationTuition;
    }

    public static void setExpectationTrainDate(int expectationTrainDate) {
        GlobalState.expectationTrainDate = expectationTrainDate;
    }

    public static int getExpectationTuition() {
        return expectationTuition;
    }
}

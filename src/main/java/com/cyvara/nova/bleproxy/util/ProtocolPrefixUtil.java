package com.cyvara.nova.bleproxy.util;

/**
 * Protocol prefix
 */
public class ProtocolPrefixUtil {

    /**
     * Replies are matched as uppercase hex text. String equals and startsWith are case-sensitive,
     * so received bytes must be rendered in uppercase hex to match. HISTORY_END, POWER_OFF and the
     * two DELETE constants are whole frames ending in 7D, not prefixes. MMOL and MG are unit
     * labels, not hex.
     */
    public static final String END_7D = "7D";

    /**
     * Pre-Measurement Data
     */
    public static final String TOAST_OR_REALTIME_MEASURE_PRE = "7B0120011012660005";

    /**
     * Set time response
     */
    public static final String SET_TIME_PRE = "7B0120011044990001";

    /**
     * Measurement result time
     */
    public static final String MEASURE_RESULT_TIME_PRE = "7B0120011044AA0006";

    /**
     * Glucometer data content
     */
    public static final String HISTORY_PRE = "7B01200110DDAA0009";

    /**
     * Get n history
     */
    public static final String HISTORY_PRE_BY_N = "7B0120011013AA0009";

    /**
     * Glucometer data content termination
     */
    public static final String HISTORY_END = "7B01200110D16600000B0903047D";

    /**
     * The instrument returns the SN
     */
    public static final String SN_PRE = "7B0120011077AA0010";

    /**
     * The machine returns to the mmol/L unit
     */
    public static final String MMOL = "mmol/L";

    /**
     *   mg/dL
     */
    public static final String MG = "mg/dL";

    /**
     * Unit query response prefix
     */
    public static final String UNIT_PRE = "7B01200110AAAA0001";

    /**
     * A successful power-off command was returned
     */
    public static final String POWER_OFF = "7B01200110D26600000B0907007D";

    /**
     * The instrument deletes historical data successfully
     */
    public static final String DELETE_HISTORY_DATA_SUCCESS = "7B01200110559900000A010F047D";

    /**
     * The instrument deletes real-time measurement data successfully
     */
    public static final String DELETE_REALTIME_MEASURE_DATA_SUCCESS = "7B01200110569900000A010B007D";


}

package com.cytavo.api.action.commons.util;

import com.cytavo.api.action.commons.db.models.DBState;
import com.cytavo.api.action.commons.db.models.ValidDBStateChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValUtil {
    private static Logger logger = LoggerFactory.getLogger(ValUtil.class);
    /**
     * Both level flags are read once at class load, so a log level changed at runtime is not seen
     * by checks that use them.
     */
    private static final boolean DEBUG = logger.isDebugEnabled();
    private static final boolean INFO = logger.isInfoEnabled();

    /**
     * Check whether a String field is empty or not
     *
     * @param field String object
     * @return boolean true / false
     */
    public static boolean strFieldIsEmpty(String field) {
        // A string of only whitespace counts as empty, just like null.
        if (field == null || field.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Check if contents of two fields are equal
     *
     * @param field1
     * @param field2
     * @return
     */
    public static boolean equals(String field1, String field2) {
        // Two null or blank strings are never equal here, even to each other. The comparison is
        // case-sensitive.
        if (ValUtil.strFieldIsNotEmpty(field1) && ValUtil.strFieldIsNotEmpty(field2)) {
            if (field1.equals(field2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether a String field is not empty
     *
     * @param field String object
     * @return boolean true / false
     */
    public static boolean strFieldIsNotEmpty(String field) {
        return !ValUtil.strFieldIsEmpty(field);
    }

    /**
     * Parse a date field strictly against the given date format
     *
     * @param fldName
     * @param dtField
     * @param dtFormat
     * @return the parsed date
     * @throws ParseException if the value doesn't match the format
     */
    public static Date validateDateFormat(String fldName, String dtField, String dtFormat) throws ParseException {
        Date retDate = null;
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Non-lenient mode rejects values such as month 13 instead of rolling them into the next
        // year.
        SimpleDateFormat fmt = new SimpleDateFormat(dtFormat);
        fmt.setLenient(false);
        try {
            retDate = fmt.parse(dtField);
        } catch (ParseException pe) {
            if (INFO)
                logger.info(fldName + " [" + dtField + "] not in expected format " + dtFormat);
            // The error offset is always 0, and the parser's own offset is dropped.
            throw new ParseException(fldName + " [" + dtField + "] not in expected format " + dtFormat, 0);
        }
        return retDate;
    }

    /**
     * Check whether input value matches against any of the LOV present in regexLov
     *
     * @param value
     * @param regexLov
     * @return
     */
    public static boolean matchAgainstRegexLOV(String value, List<String> regexLov) {
        boolean match = false;

        if (!ValUtil.strFieldIsEmpty(value) && regexLov != null) {
            for (String regex : regexLov) {
                // String.matches must match the whole value, not just part of it. An empty list
                // gives false.
                match = value.matches(regex);
                if (match)
                    break;
            }
            return match;
        } else {
            return false;
        }
    }

    /**
     * Validate if a value is part of a List Of Values
     *
     * @param value
     * @param lov
     * @param ignoreCase
     * @return
     */
    public static boolean validateAgainstLOV(String value, String[] lov, boolean ignoreCase) {
        // Both value and lov must be non-null. An empty lov gives false.
        int numValues = lov.length;

        for (int idx = 0; idx < numValues; idx++) {
            if (ignoreCase && value.equalsIgnoreCase(lov[idx])) {
                return true;
            } else if (!ignoreCase && value.equals(lov[idx])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validate if a value is part of a List Of Values
     *
     * @param value
     * @param lov
     * @return validation yes/no
     */
    public static boolean validateAgainstLOV(String value, String[] lov) {
        // The two-argument form always ignores case.
        return validateAgainstLOV(value, lov, true);
    }

    /**
     * Verify if a proposed state change is allowed
     *
     * @param crtDBState
     * @param newDBState
     * @return
     */
    public static CommonsConstants.StateChangeFlag validateProposedDBStateChange(DBState crtDBState, DBState newDBState) {
        logger.debug("called");
        String crtState, crtSubStatus, proposedNewState, proposedNewSubStatus;
        CommonsConstants.StateChangeFlag flag = CommonsConstants.StateChangeFlag.NOT_ALLOWED;

        if (crtDBState == null || newDBState == null) {
            logger.error("Invalid parameter provided crtDBState {}, newDBState {}", crtDBState, newDBState);
            return flag;
        }

        crtState = crtDBState.getState();
        crtSubStatus = crtDBState.getSubStatus();

        proposedNewState = newDBState.getState();
        proposedNewSubStatus = newDBState.getSubStatus();

        ValidDBStateChange validDBStateChange = null;

        // Every entry for the current state and sub-status is checked in table order. Inside an
        // entry, the out-of-sequence list is checked first, so a target listed in both lists gives
        // OUT_OF_SEQ. Only the table's fields need to be non-null, because a null proposed field
        // simply never matches.
        for (int idx = 0; idx < CommonsConstants.validDBStateChanges.length; idx++) {
            validDBStateChange = CommonsConstants.validDBStateChanges[idx];
            if (validDBStateChange.getCrtDbState().getState().equals(crtState)
                    && validDBStateChange.getCrtDbState().getSubStatus().equals(crtSubStatus)) {

                // Check out of sequence state change
                if (validDBStateChange.getOutOfSeqDbStates() != null) {
                    for (DBState outOfSeqDBState : validDBStateChange.getOutOfSeqDbStates()) {
                        if (outOfSeqDBState.getState().equals(proposedNewState)
                                && outOfSeqDBState.getSubStatus().equals(proposedNewSubStatus)) {
                            logger.debug("State change not allowed at this moment");
                            flag = CommonsConstants.StateChangeFlag.OUT_OF_SEQ;
                            return flag;
                        }
                    }
                }

                // Check valid state change
                if (validDBStateChange.getPossibleNewDbStates() != null) {
                    for (DBState possibleNewDBState : validDBStateChange.getPossibleNewDbStates()) {
                        if (possibleNewDBState.getState().equals(proposedNewState)
                                && possibleNewDBState.getSubStatus().equals(proposedNewSubStatus)) {
                            logger.debug("State change allowed");
                            flag = CommonsConstants.StateChangeFlag.ALLOWED;
                            return flag;
                        }
                    }
                }
            }
        }
        // NOT_ALLOWED is returned when nothing matches.
        logger.debug("returning {}", flag);
        return flag;
    }

}

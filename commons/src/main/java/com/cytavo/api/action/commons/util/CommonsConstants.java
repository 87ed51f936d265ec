/*
 * Gathers the shared constants for a request workflow: API request states and types, header names,
 * HTTP-style response codes and messages, database state and sub-state names, configuration keys
 * with string defaults, token claim names and result enums. The response code strings are the case
 * labels in CommonsUtil.formulateResponse, which maps a StandardResponse code to an HTTP status.
 * Because they are switch labels, they must stay compile-time constant String expressions. The
 * database state and sub-state names are paired into DBState values in validDBStateChanges, a
 * table of seven entries. Each entry starts from one IN_PROGRESS pair and lists other pairs in a
 * second argument, which is null for four entries, and in a third argument, which is always a
 * non-empty list.
 */
package com.cytavo.api.action.commons.util;

import com.cytavo.api.action.commons.db.models.DBState;
import com.cytavo.api.action.commons.db.models.ValidDBStateChange;
import com.cytavo.api.log.mask.MaskLog;

import java.util.Arrays;

import org.slf4j.Marker;

/**
 * All String members are public static final literals, so the compiler inlines their values into
 * every class that uses them; a changed value only reaches callers after they are recompiled too.
 */
public class CommonsConstants {

	// Request States
	public static final String REQUEST_STATE_DRAFT = "draft";
	/**
	 * API-facing states are lower case, unlike the upper-case DB values further down, so values
	 * from the two sets never match each other with String.equals.
	 */
	public static final String REQUEST_STATE_INITIATE = "initiate";
	public static final String REQUEST_STATE_VALIDATE = "validate";
	public static final String REQUEST_STATE_REJECT = "reject";
	public static final String REQUEST_STATE_CANCEL = "cancel";
	public static final String REQUEST_STATE_RELEASE = "release";
	public static final String REQUEST_STATE_BE_ACK_SUCCESS = "backend_ack_success";
	public static final String REQUEST_STATE_BE_REJECTED = "backend_rejected";
	public static final String REQUEST_STATE_PROCESSED = "processed";

	// Event status
	public static final String EVT_STATUS_BE_PROCESSED = "backend_processed";

	// Request State specific - stand-alone mode related
	public static final String REQUEST_STATE_SA_REVALIDATE = "standalone_revalidate";

	/**
	 * Holds all ten request state values, the standalone revalidate state included, so a state
	 * added above must also be added here to be part of this list.
	 */
	public static final String[] VALID_LOV_REQ_STATE = { REQUEST_STATE_DRAFT, REQUEST_STATE_INITIATE,
			REQUEST_STATE_VALIDATE, REQUEST_STATE_REJECT, REQUEST_STATE_CANCEL, REQUEST_STATE_RELEASE,
			REQUEST_STATE_BE_ACK_SUCCESS, REQUEST_STATE_BE_REJECTED, REQUEST_STATE_PROCESSED,
			REQUEST_STATE_SA_REVALIDATE };

	// Request Types
	public static final String REQUEST_TYPE_CREATE = "create";
	public static final String REQUEST_TYPE_UPDATE = "update";
	public static final String REQUEST_TYPE_DELETE = "delete";
	/**
	 * Shares its value "any" with PAYLOAD_TYPE_ANY, so a comparison by value cannot tell the two
	 * apart.
	 */
	public static final String REQUEST_TYPE_ANY = "any";

	/**
	 * Only create, update and delete are listed; REQUEST_TYPE_ANY is not part of this list.
	 */
	public static final String[] VALID_LOV_REQ_TYPE = { REQUEST_TYPE_CREATE, REQUEST_TYPE_UPDATE, REQUEST_TYPE_DELETE };

	// Header fields
	public static final String DEF_REQ_ID_HDR_FLD_NAME = "X-Request-Id";
	public static final String HDR_FLD_DOMAIN_ID = "X-Domain-Id";
	public static final String HDR_FLD_AUTHORIZATION = "Authorization";

	// Payload 'type'
	public static final String PAYLOAD_TYPE_ANY = "any";

	public static final String HMAP_KEY_DELIMITER = ":";

	// Validation error codes
	public static final String VAL_ERR_CODE_REQ_PAYLOAD = "REQ";
	/**
	 * Short category tags for validation errors rather than HTTP codes; none of them is a case
	 * label in formulateResponse.
	 */
	public static final String VAL_ERR_CODE_HDR_PARAMS = "HDR";
	public static final String VAL_ERR_CODE_DUPL_REQ = "DUP_REQ";

	// Standard OK Response codes and messages (HTTP)
	public static final String OK_CODE_200 = "200";
	/**
	 * In formulateResponse the codes "0" and "200" both give 200 OK, "201" gives 201 CREATED and
	 * "202" gives 202 ACCEPTED; for example, a response with code "201" comes back with status 201
	 * and the same object as its body.
	 */
	public static final String OK_CODE_201_CREATED = "201";
	public static final String OK_STR_201_CREATED = "Requested state created successfully";
	public static final String OK_CODE_202_ACCEPTED = "202";
	public static final String OK_STR_202_ACCEPTED = "Request accepted for further processing";

	// Standard error response codes and messages (HTTP)
	public static final String ERR_CODE_400_BAD_REQ = "400";
	public static final String ERR_CODE_401_UNAUTH = "401";
	public static final String ERR_CODE_403_FORBID = "403";
	public static final String ERR_CODE_404_NOT_FOUND = "404";
	public static final String ERR_CODE_409_CONFLICT = "409";
	public static final String ERR_CODE_412_PRECOND_FAILED = "412";
	public static final String ERR_CODE_422_UNPROC_ENTITY = "422";
	public static final String ERR_CODE_500_SERVER_ERR = "500";
	public static final String ERR_CODE_501_NOT_IMPL = "501";
	/**
	 * Codes "503" and "509" have no case in formulateResponse, so a response carrying either one
	 * reaches the default branch, which logs an error and answers with status 500.
	 */
	public static final String ERR_CODE_503_SVC_NOT_AVBLE = "503";
	public static final String ERR_CODE_504_TIMEOUT = "504";
	/**
	 * No ERR_STR_ message is declared for this code, unlike the other codes in this list.
	 */
	public static final String ERR_CODE_509_BW_LIMIT = "509";

	/**
	 * Messages pair with the codes above by numeric suffix; for example, ERR_STR_404_NOT_FOUND
	 * goes with ERR_CODE_404_NOT_FOUND, and coalesceStandardResponse can set both on a response
	 * whose code and message are empty.
	 */
	public static final String ERR_STR_400_BAD_REQ = "Semantic checks failed";
	public static final String ERR_STR_401_UNAUTH = "Security check failure";
	public static final String ERR_STR_403_FORBID = "Resource access/operation forbidden";
	public static final String ERR_STR_404_NOT_FOUND = "No data found for given input criteria";
	public static final String ERR_STR_409_CONFLICT = "Request conflicts with present resource state";
	public static final String ERR_STR_412_PRECOND_FAILED = "Server doesn't meet preconditions to accept this request (e.g. out-of-sequence request).";
	public static final String ERR_STR_422_UNPROC_ENTITY = "Unprocessable entity, likely due to missing/invalid fields";
	public static final String ERR_STR_500_SERVER_ERR = "Applicabion error. Pls report to support team.";
	public static final String ERR_STR_501_NOT_IMPL = "Requested operation not implemented yet. Pls report to support team.";
	public static final String ERR_STR_503_SVC_NOT_AVBLE = "Service not available. Pls report to support team.";
	public static final String ERR_STR_504_TIMEOUT = "Server request timed out.";

	// Standard optional messages and boilerplate error messages
	public static final String STD_VAL_ERR_DEBUG_MSG = "Refer to validation errors for more details";
	/**
	 * STD_VAL_OK_MSG and STD_ALL_OK_MSG carry the same text, so a check of a message by value
	 * matches either one.
	 */
	public static final String STD_VAL_OK_MSG = "All OK";
	public static final String STD_ALL_OK_MSG = "All OK";
	public static final String STD_STATE_UPDATE_MSG = "State successfully updated";
	public static final String STD_NO_STATE_CHNG_MSG = "State change not required";
	public static final String STD_501_ERR_MSG = "This feature is not implemented.";

	// Some boolean string flags
	public static final String YES = "Y";
	/**
	 * Single-letter flags; String.equals is case-sensitive, so "y" does not match YES.
	 */
	public static final String NO = "N";

	// Date Formats
	public static final String REQ_DEF_LONG_DATE_FMT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The T and Z are quoted literals in this pattern, so formatting prints Z without converting
	 * the time to UTC; the formatter's zone must already be UTC for the suffix to be true.
	 */
	public static final String ISO_DATE_FMT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	// DB request states and sub-states (combos)
	public static final String DB_REQ_STATE_IN_PROGRESS = "IN_PROGRESS";
	/**
	 * Top-level DB states appear in validDBStateChanges only as half of a DBState pair. Every
	 * table entry starts from an IN_PROGRESS pair, so no FAILED or PROCESSED pair has an entry of
	 * its own.
	 */
	public static final String DB_REQ_STATE_FAILED = "FAILED";
	/**
	 * Has the same value as DB_REQ_SUBSTATUS_PROCESSED, and the table pairs the two as (PROCESSED,
	 * PROCESSED).
	 */
	public static final String DB_REQ_STATE_PROCESSED = "PROCESSED";

	/**
	 * DRAFT only starts a table entry and is never listed as a target, so no entry leads back to
	 * it. From (IN_PROGRESS, DRAFT), the third argument lists VAL_SUCCESS and VAL_TIMEOUT under
	 * IN_PROGRESS, and VAL_FAILURE, REJECTED and CANCELLED under FAILED.
	 */
	public static final String DB_REQ_SUBSTATUS_DRAFT = "DRAFT";
	public static final String DB_REQ_SUBSTATUS_VAL_SUCCESS = "VAL_SUCCESS";
	/**
	 * The VAL_SUCCESS and VAL_TIMEOUT entries list the same three pairs: APPROVED under
	 * IN_PROGRESS, and REJECTED and CANCELLED under FAILED.
	 */
	public static final String DB_REQ_SUBSTATUS_VAL_TIMEOUT = "VAL_TIMEOUT";
	public static final String DB_REQ_SUBSTATUS_VAL_FAILURE = "VAL_FAILURE";
	public static final String DB_REQ_SUBSTATUS_REJECTED = "REJECTED";
	public static final String DB_REQ_SUBSTATUS_CANCELLED = "CANCELLED";
	/**
	 * APPROVED is one of three entries, with RELEASE_RETRY and RELEASED, whose second argument is
	 * a list instead of null. For APPROVED that list holds BACKEND_ACK_SUCCESS, (FAILED,
	 * BACKEND_REJECTED) and (PROCESSED, PROCESSED), and the third argument holds RELEASE_RETRY,
	 * RELEASED and (FAILED, RELEASE_REJECTED).
	 */
	public static final String DB_REQ_SUBSTATUS_APPROVED = "APPROVED";
	public static final String DB_REQ_SUBSTATUS_REL_RETRY = "RELEASE_RETRY";
	public static final String DB_REQ_SUBSTATUS_REL_REJECTED = "RELEASE_REJECTED";
	/**
	 * RELEASE_FAILURE is listed only from the RELEASE_RETRY entry, and RELEASE_REJECTED only from
	 * the APPROVED entry, both under FAILED.
	 */
	public static final String DB_REQ_SUBSTATUS_REL_FAILURE = "RELEASE_FAILURE";
	public static final String DB_REQ_SUBSTATUS_RELEASED = "RELEASED";
	/**
	 * From (IN_PROGRESS, BACKEND_ACK_SUCCESS), the table lists only (FAILED, BACKEND_REJECTED) and
	 * (PROCESSED, PROCESSED), both in the third argument.
	 */
	public static final String DB_REQ_SUBSTATUS_BE_ACK_SUCCESS = "BACKEND_ACK_SUCCESS";
	public static final String DB_REQ_SUBSTATUS_BE_REJECTED = "BACKEND_REJECTED";
	public static final String DB_REQ_SUBSTATUS_PROCESSED = "PROCESSED";

	public static final String DEF_BE_REJ_REMARKS = "Rejected by backend. No further information available.";

	// JMS/Msg- Broker types
	public static final String MSG_BROKER_ACTIVE_MQ = "ActiveMQ";
	public static final String MSG_BROKER_RABBIT_MQ = "RabbitMQ";

	// Important key(s)
	public static final String KEY_ATOMIC_API_TOKEN_KEY = "iGTBD-AtomicAPI-SharedKey";

	// Redis Configuration keys
	public static final String CFG_KEY_REDIS_DB_URL = "Redis.DB.Url";
	public static final String CFG_KEY_REDIS_DB_PWD = "Redis.DB.Password";
	public static final String CFG_KEY_REDIS_DB_INSTANCE = "Redis.DB.Instance";
	public static final String CFG_KEY_REDIS_SENTINEL_FLAG = "Redis.Sentinel.Enabled";
	public static final String CFG_KEY_REDIS_SENTINEL_URLS = "Redis.Sentinel.Urls";
	public static final String CFG_KEY_REDIS_MASTER_NAME = "Redis.DB.Master.Name";
	/**
	 * Retry interval and failover wait are given in milliseconds, as the key names state; the DEF_
	 * constants with matching names below hold "250" and "10000".
	 */
	public static final String CFG_KEY_REDIS_FO_RETRY_MS = "Redis.Sentinel.ConnRetryIntervalMS";
	public static final String CFG_KEY_REDIS_SNTNL_FO_WAIT_MS = "Redis.Sentinel.FailoverWaitTimeMS";
	public static final String CFG_KEY_REDIS_DB_CONN_TOUT_MS = "Redis.DB.ConnTimeoutInMs";

	// JMS Configuration keys
	@Deprecated
	public static final String CFG_KEY_JMS_BRKR_TYPE = "Digital.JmsBroker.Type";
	/**
	 * Code that references these deprecated keys gets a compiler deprecation warning, even though
	 * their string values are inlined.
	 */
	@Deprecated
	public static final String CFG_KEY_JMS_HOST = "Digital.JmsBroker.Host";
	@Deprecated
	public static final String CFG_KEY_JMS_PORT = "Digital.JmsBroker.Port";
	@Deprecated
	public static final String CFG_KEY_JMS_USER = "Digital.JmsBroker.User";
	@Deprecated
	public static final String CFG_KEY_JMS_PWD = "Digital.JmsBroker.Password";
	@Deprecated
	public static final String CFG_KEY_JMS_VHOST = "Digital.JmsBroker.VHost";

	// Messaging Configuration keys
	public static final String CFG_KEY_MSG_BRKR_TYPE = "Digital.MsgBroker.Type";
	/**
	 * RabbitMQ keys use the Digital.RabbitMQ prefix, distinct from the deprecated
	 * Digital.JmsBroker names, so a value stored under an old name is not reached through these
	 * constants.
	 */
	public static final String CFG_KEY_RMQ_HOST = "Digital.RabbitMQ.Host";
	public static final String CFG_KEY_RMQ_PORT = "Digital.RabbitMQ.Port";
	public static final String CFG_KEY_RMQ_USER = "Digital.RabbitMQ.User";
	public static final String CFG_KEY_RMQ_PWD = "Digital.RabbitMQ.Password";
	public static final String CFG_KEY_RMQ_VHOST = "Digital.RabbitMQ.VHost";

	public static final String CFG_KEY_JWT_EXPIRY_CHECK = "Digital.JWT.ExpiryCheck.Flag";

	// Other Configuration keys
	public static final String CFG_KEY_CF_APP_NAME = "cf.application.name";
	public static final String CFG_KEY_DC_REGION = "DataCenter.Region";
	public static final String CFG_KEY_DC_COUNTRY = "DataCenter.Country";
	public static final String CFG_KEY_SVC_KEY_PTRN = "Digital.ServiceKey.Patterns";
	public static final String CFG_KEY_EVT_EXCHG = "Digital.Events.Exchange";
	public static final String CFG_KEY_EVT_DL_EXCHG = "Digital.Events.DLExchange";
	public static final String CFG_KEY_EVT_DL_QUEUE = "Digital.Events.DLQueue";
	public static final String CFG_KEY_EVT_DL_RTNG_KEY = "Digital.Events.DLRoutingKey";
	public static final String CFG_KEY_EVT_CONSMR_CNT = "Digital.Events.ConcurrentConsumers";
	public static final String CFG_KEY_EVT_CONSMR_TP_SIZE = "Digital.Events.ConsumerThreadPoolSize";

	/**
	 * The trigger keys mirror the event keys above name for name, differing only in the
	 * Digital.Triggers prefix.
	 */
	public static final String CFG_KEY_TRIG_EXCHG = "Digital.Triggers.Exchange";
	public static final String CFG_KEY_TRIG_DL_EXCHG = "Digital.Triggers.DLExchange";
	public static final String CFG_KEY_TRIG_DL_QUEUE = "Digital.Triggers.DLQueue";
	public static final String CFG_KEY_TRIG_DL_RTNG_KEY = "Digital.Triggers.DLRoutingKey";
	public static final String CFG_KEY_TRIG_CONSMR_CNT = "Digital.Triggers.ConcurrentConsumers";
	public static final String CFG_KEY_TRIG_CONSMR_TP_SIZE = "Digital.Triggers.ConsumerThreadPoolSize";

	public static final String CFG_KEY_STCHG_EVTS_4_BE_UPDTS = "StateChangeEventsForBackendUpdates.Flag";

	public static final String CFG_KEY_VAL_TIME_OUT_MS = "Validate.TimeoutInMS"; // Timeout during Validate
	public static final String CFG_KEY_REL_TIME_OUT_MS = "Release.TimeoutInMS"; // Timeout during Release

	public static final String CFG_KEY_DIRECT_REL = "DirectRelease.Flag";
	public static final String CFG_KEY_BTCH_EVT_4_DIRECT_REL = "BatchEventForDirectRelease.Flag";
	/**
	 * Unlike the TimeoutInMS keys, the lock expiry keys carry no unit in their names; the DEF_
	 * constants with matching names below hold "86400" and "600".
	 */
	public static final String CFG_KEY_HDR_REQ_ID_LCK_EXPRY = "Lock.Expiry.HdrRequestId";
	public static final String CFG_KEY_REQ_REL_LCK_EXPRY = "Lock.Expiry.ReleaseRequest";

	public static final String CFG_KEY_CML_CTXT_WAIT_TIME_MS = "CamelContext.StartWaitTime";

	// Other defaults
	public static final String DEF_CAMEL_MSG_LOG_LEVEL = "DEBUG";

	/**
	 * Defaults are kept as strings, like configuration values, so each one needs parsing before
	 * numeric use; DEF_RELEASE_BATCH_SIZE has no CFG_KEY_ counterpart in this class.
	 */
	public static final String DEF_RELEASE_BATCH_SIZE = "1000";
	public static final String DEF_REDIS_DB_INSTANCE = "0";
	public static final String DEF_REDIS_SNTNL_FO_WAIT_MS = "10000";
	public static final String DEF_REDIS_FO_RETRY_MS = "250";
	public static final String DEF_REDIS_DB_CONN_TIMEOUT_MS = "10000";
	public static final String DEF_EXCHG_EVENT = "cbxevents";
	public static final String DEF_EXCHG_TRIGGERS = "cbxtriggers";
	public static final String DEF_EVT_CONSMR_CNT = "3";
	public static final String DEF_EVT_CONSMR_TP_SIZE = "10";
	public static final String DEF_TRIG_CONSMR_CNT = "2";
	public static final String DEF_TRIG_CONSMR_TP_SIZE = "10";
	/**
	 * Validation defaults to 8000 ms and release to 30000 ms, so a release gets 3.75 times as
	 * long.
	 */
	public static final String DEF_VAL_TIME_OUT_MS = "8000";
	public static final String DEF_REL_TIME_OUT_MS = "30000";
	public static final String DEF_HDR_REQ_ID_LCK_EXPRY = "86400";
	public static final String DEF_REQ_REL_LCK_EXPRY = "600";

	/**
	 * 90000 ms is 90 seconds, the default for the CamelContext.StartWaitTime key.
	 */
	public static final String DEF_CML_CTXT_WAIT_TIME_MS = "90000";

	// JWT claim keys
	public static final String JWT_CUSTOM_KEY_USER_ID = "https://cbx.cytavo.com/user_id";
	/**
	 * Custom claim names take the URI form used for collision-resistant JWT claim names, so the
	 * whole string, not a short name, is the key in the claim set.
	 */
	public static final String JWT_CUSTOM_KEY_ORG_ID = "https://cbx.cytavo.com/organisation_id";
	public static final String JWT_CUSTOM_KEY_CHANNEL_ID = "https://cbx.cytavo.com/channel_id";
	public static final String JWT_CUSTOM_KEY_DOMAIN_ID = "https://cbx.cytavo.com/domain_id";

	// Skip masking marker
	public static final Marker SKIP_MASKING = MaskLog.SKIP_MARKER;

	// ===================================================================
	// Valid DB state changes
	// ===================================================================
	public static final ValidDBStateChange[] validDBStateChanges = {

			new ValidDBStateChange(
					new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_DRAFT),
					null,
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_VAL_SUCCESS),
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_VAL_TIMEOUT),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_VAL_FAILURE),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_REJECTED),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_CANCELLED) })),
			new ValidDBStateChange(
					new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_VAL_SUCCESS),
					null,
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_APPROVED),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_REJECTED),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_CANCELLED) })),
			new ValidDBStateChange(
					new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_VAL_TIMEOUT),
					null,
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_APPROVED),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_REJECTED),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_CANCELLED) })),
			new ValidDBStateChange(
					new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_APPROVED),
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_BE_ACK_SUCCESS),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_BE_REJECTED),
									new DBState(DB_REQ_STATE_PROCESSED, DB_REQ_SUBSTATUS_PROCESSED) }),
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_REL_RETRY),
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_RELEASED),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_REL_REJECTED) })),
			new ValidDBStateChange(
					new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_REL_RETRY),
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_BE_ACK_SUCCESS),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_BE_REJECTED),
									new DBState(DB_REQ_STATE_PROCESSED, DB_REQ_SUBSTATUS_PROCESSED) }),
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_RELEASED),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_REL_FAILURE) })),
			new ValidDBStateChange(
					new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_RELEASED),
					Arrays.asList(new DBState[] { new DBState(DB_REQ_STATE_PROCESSED, DB_REQ_SUBSTATUS_PROCESSED) }),
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_BE_ACK_SUCCESS),
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_BE_REJECTED) })),
			new ValidDBStateChange(
					new DBState(DB_REQ_STATE_IN_PROGRESS, DB_REQ_SUBSTATUS_BE_ACK_SUCCESS),
					null,
					Arrays.asList(
							new DBState[] {
									new DBState(DB_REQ_STATE_FAILED, DB_REQ_SUBSTATUS_BE_REJECTED),
									new DBState(DB_REQ_STATE_PROCESSED, DB_REQ_SUBSTATUS_PROCESSED) }))
	};

	/**
	 * Outcomes of a state change check; the table above only pairs states, so DUPLICATE,
	 * NO_CHANGE, NOT_FOUND and OUT_OF_SEQ cannot be read from it directly.
	 */
	public enum StateChangeFlag {
		ALLOWED, NOT_ALLOWED, DUPLICATE, NO_CHANGE, NOT_FOUND, OUT_OF_SEQ
	}

	/**
	 * SUCCESS is declared in both ValResultFlag and ReleaseResultFlag; as separate nested enums
	 * they are distinct constants, so each use must name its enum when both are in scope.
	 */
	public enum ValResultFlag {
		SUCCESS, VAL_FAILURE, PROC_FAILURE, TIMED_OUT
	}

	/**
	 * Four release outcomes; TO_BE_RETRIED and REJECTED have no counterpart in ValResultFlag,
	 * which has VAL_FAILURE, PROC_FAILURE and TIMED_OUT instead.
	 */
	public enum ReleaseResultFlag {
		SUCCESS, FAILURE, TO_BE_RETRIED, REJECTED
	}
}

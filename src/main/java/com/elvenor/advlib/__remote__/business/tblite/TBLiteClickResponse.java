/*
 * Holds the attribution post's answer as two nested beans. The success bean carries is_success and
 * a request id; the error bean carries a code, msg and sub_msg, which have no getters.
 */
package com.elvenor.advlib.__remote__.business.tblite;

/**
 * Answer of the attribution post: a success bean or an error bean.
 */
public class TBLiteClickResponse {

    private LtaoEnrollmentReportResponseBean ltao_enrollment_report_response;
    private ErrorResponseBean error_response;

    public LtaoEnrollmentReportResponseBean getLtao_enrollment_report_response() {
        return ltao_enrollment_report_response;
    }

    public ErrorResponseBean getError_response() {
        return error_response;
    }

    public static class LtaoEnrollmentReportResponseBean {
        /**
         * Stays false unless the answer sets it.
         */
        private boolean is_success;
        private String request_id;

        public boolean isIs_success() {
            return is_success;
        }

        public String getRequest_id() {
            return request_id;
        }
    }

    /**
     * Only logged as JSON.
     */
    public static class ErrorResponseBean {
        private int code;
        private String msg;
        private String sub_msg;
    }
}

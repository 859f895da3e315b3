/*
 * Models the reply of the Aadhar SDK as a tree of plain objects: a top-level status, message and
 * error list, then identity and transaction fields, and an e_Kyc branch holding a Poi part and a
 * Poa part. Each level is a static nested class, so a reader walks getE_Kyc, then getPoi or
 * getPoa, to reach the inner values. No method checks or converts anything: every getter returns
 * exactly what was last set, and each branch stays null until its setter runs.
 */
package com.kp.rummy.models;

import java.util.List;

public class AadharSdkResponse {

    /**
     * Primitive, so it reads 0 when never set, and a caller cannot tell a missing code from an
     * explicit 0.
     */
    private int statusCode;
    private String message;
    /**
     * setErrors stores the reference it is given without copying, so later changes to that list
     * show here, and the field may be null.
     */
    private List<ErrorsEntity> errors;

    /**
     * These fields keep underscores and leading capitals, and their getters and setters repeat
     * that spelling (getUser_Id, setE_Kyc), so each accessor name follows its field name exactly.
     */
    private String User_Id;
    private String Aadhar_Id;
    private EKycEntity e_Kyc;
    private String transactionId;
    /**
     * Time and version are kept as raw strings, and nothing here parses them.
     */
    private String time;
    private String ver;
    private String resident_authentication;

    public void setUser_Id(String User_Id) {
        this.User_Id = User_Id;
    }

    public void setAadhar_Id(String Aadhar_Id) {
        this.Aadhar_Id = Aadhar_Id;
    }

    public void setE_Kyc(EKycEntity e_Kyc) {
        this.e_Kyc = e_Kyc;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setResident_authentication(String resident_authentication) {
        this.resident_authentication = resident_authentication;
    }

    public String getUser_Id() {
        return User_Id;
    }

    public String getAadhar_Id() {
        return Aadhar_Id;
    }

    public EKycEntity getE_Kyc() {
        return e_Kyc;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTime() {
        return time;
    }

    public String getVer() {
        return ver;
    }

    public String getResident_authentication() {
        return resident_authentication;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrors(List<ErrorsEntity> errors) {
        this.errors = errors;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public List<ErrorsEntity> getErrors() {
        return errors;
    }

    /**
     * One entry of the error list. Its statusCode is separate from the top-level one and, being an
     * int, reads 0 when absent.
     */
    public static class ErrorsEntity {

        private int statusCode;
        private String error;
        private String message;

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The e_Kyc branch holds Description, RRN, Code, status and Photo as strings, plus the Poi and
     * Poa sub-objects, each null until set.
     */
    public static class EKycEntity {

        private String Description;
        private String RRN;
        private String Code;
        private PoiEntity Poi;
        private PoaEntity Poa;
        /**
         * A plain String, and nothing here decodes or checks its content.
         */
        private String Photo;
        private String status;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setRRN(String RRN) {
            this.RRN = RRN;
        }

        public void setPoi(PoiEntity Poi) {
            this.Poi = Poi;
        }

        public void setPoa(PoaEntity Poa) {
            this.Poa = Poa;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getStatus() {
            return status;
        }

        public String getDescription() {
            return Description;
        }

        public String getCode() {
            return Code;
        }

        public String getRRN() {
            return RRN;
        }

        public PoiEntity getPoi() {
            return Poi;
        }

        public PoaEntity getPoa() {
            return Poa;
        }

        public String getPhoto() {
            return Photo;
        }

        /**
         * Poi part: Name, Dob and Gender as unvalidated strings, with Dob not parsed into a date.
         */
        public static class PoiEntity {

            private String Name;
            private String Dob;
            private String Gender;

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setDob(String Dob) {
                this.Dob = Dob;
            }

            public void setGender(String Gender) {
                this.Gender = Gender;
            }

            public String getName() {
                return Name;
            }

            public String getDob() {
                return Dob;
            }

            public String getGender() {
                return Gender;
            }
        }

        /**
         * Poa part: eight independent string fields, co through po, each possibly null. Nothing
         * here joins them into one value.
         */
        public static class PoaEntity {

            private String co;
            private String landmark;
            private String loc;
            private String vtc;
            private String dist;
            private String state;
            private String pc;
            private String po;

            public void setCo(String co) {
                this.co = co;
            }

            public void setLandmark(String landmark) {
                this.landmark = landmark;
            }

            public void setLoc(String loc) {
                this.loc = loc;
            }

            public void setVtc(String vtc) {
                this.vtc = vtc;
            }

            public void setDist(String dist) {
                this.dist = dist;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setPc(String pc) {
                this.pc = pc;
            }

            public void setPo(String po) {
                this.po = po;
            }

            public String getCo() {
                return co;
            }

            public String getLandmark() {
                return landmark;
            }

            public String getLoc() {
                return loc;
            }

            public String getVtc() {
                return vtc;
            }

            public String getDist() {
                return dist;
            }

            public String getState() {
                return state;
            }

            public String getPc() {
                return pc;
            }

            public String getPo() {
                return po;
            }
        }
    }
}

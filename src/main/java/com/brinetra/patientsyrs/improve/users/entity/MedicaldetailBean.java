/*
 * Holds a patient's medical details as a tree of titled entries: each top-level field is one
 * entry, and every entry pairs a display title with a value. There are three value shapes.
 * TitleValue holds one string, and TitleList holds a list of strings. The grouped beans
 * (ProofAgainBean, CdogBean, TreatmentBean, EffectBean) hold a ValueBean whose fields are further
 * TitleValues. The class only stores data: each private field has a plain getter and setter, and
 * no method checks or converts anything. An entry that is never set stays null, so a reader must
 * null-check each level before reaching a title or value.
 */
package com.brinetra.patientsyrs.improve.users.entity;

import java.util.List;

/**
 * Medical details of projects 1 and 2, parsed from a JSON text; each item is a title and a value.
 */
public class MedicaldetailBean {

    /**
     * medicalcheck and proof carry several strings under one title, so they use TitleList rather
     * than TitleValue.
     */
    private TitleList medicalcheck;
    /**
     * proofAgain differs from proof in shape: its value is not a list but a ValueBean grouping the
     * ph and bcrAbl entries.
     */
    private ProofAgainBean proofAgain;
    private TitleList proof;
    private TitleValue positon;
    /**
     * cdog nests three entries (CD34, CD117, DOG1) under one title.
     */
    private CdogBean cdog;
    /**
     * This entry is separate from cdog's own CD34: setting one leaves the other unchanged, and
     * both can be present at once.
     */
    private TitleValue CD34;
    private TitleValue result;
    private TitleValue treatmentModel;
    private TitleValue isTolerance;
    private TitleValue againDosage;
    /**
     * treatment and effect are the other two grouped entries; their ValueBeans hold five and four
     * TitleValues.
     */
    private TreatmentBean treatment;
    private EffectBean effect;
    /**
     * suggest and isStandard are single-string entries with the same TitleValue shape as positon
     * and result.
     */
    private TitleValue suggest;
    private TitleValue isStandard;

    public TitleList getMedicalcheck() {
        return medicalcheck;
    }

    public void setMedicalcheck(TitleList medicalcheck) {
        this.medicalcheck = medicalcheck;
    }

    public ProofAgainBean getProofAgain() {
        return proofAgain;
    }

    public void setProofAgain(ProofAgainBean proofAgain) {
        this.proofAgain = proofAgain;
    }

    public TitleList getProof() {
        return proof;
    }

    public void setProof(TitleList proof) {
        this.proof = proof;
    }

    public TitleValue getPositon() {
        return positon;
    }

    public void setPositon(TitleValue positon) {
        this.positon = positon;
    }

    public CdogBean getCdog() {
        return cdog;
    }

    public void setCdog(CdogBean cdog) {
        this.cdog = cdog;
    }

    /**
     * Returns the top-level entry, not cdog.getValue().getCD34().
     */
    public TitleValue getCD34() {
        return CD34;
    }

    public void setCD34(TitleValue CD34) {
        this.CD34 = CD34;
    }

    public TitleValue getResult() {
        return result;
    }

    public void setResult(TitleValue result) {
        this.result = result;
    }

    public TitleValue getTreatmentModel() {
        return treatmentModel;
    }

    public void setTreatmentModel(TitleValue treatmentModel) {
        this.treatmentModel = treatmentModel;
    }

    public TitleValue getIsTolerance() {
        return isTolerance;
    }

    public void setIsTolerance(TitleValue isTolerance) {
        this.isTolerance = isTolerance;
    }

    public TitleValue getAgainDosage() {
        return againDosage;
    }

    public void setAgainDosage(TitleValue againDosage) {
        this.againDosage = againDosage;
    }

    public TreatmentBean getTreatment() {
        return treatment;
    }

    public void setTreatment(TreatmentBean treatment) {
        this.treatment = treatment;
    }

    public EffectBean getEffect() {
        return effect;
    }

    public void setEffect(EffectBean effect) {
        this.effect = effect;
    }

    public TitleValue getSuggest() {
        return suggest;
    }

    public void setSuggest(TitleValue suggest) {
        this.suggest = suggest;
    }

    public TitleValue getIsStandard() {
        return isStandard;
    }

    public void setIsStandard(TitleValue isStandard) {
        this.isStandard = isStandard;
    }

    /**
     * Leaf entry used throughout the tree: a title and one string value, either of which may be
     * null when never set.
     */
    public static class TitleValue {

        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Entry whose value is a list of strings under one title; getValue returns the stored list
     * itself, so changes made through it reach this bean.
     */
    public static class TitleList {

        private String title;
        private List<String> value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }

    /**
     * Grouped entry: one title over a ValueBean that holds two TitleValues.
     */
    public static class ProofAgainBean {

        private String title;
        private ValueBean value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored ValueBean; callers reach ph and bcrAbl through it only after checking
         * that it is not null.
         */
        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        /**
         * Each grouped bean declares its own ValueBean. ProofAgainBean.ValueBean and
         * CdogBean.ValueBean are therefore unrelated types despite the shared name.
         */
        public static class ValueBean {

            private TitleValue ph;
            private TitleValue bcrAbl;

            public TitleValue getPh() {
                return ph;
            }

            public void setPh(TitleValue ph) {
                this.ph = ph;
            }

            public TitleValue getBcrAbl() {
                return bcrAbl;
            }

            public void setBcrAbl(TitleValue bcrAbl) {
                this.bcrAbl = bcrAbl;
            }
        }
    }

    public static class CdogBean {

        private String title;
        private ValueBean value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        /**
         * Holds its own CD34 next to CD117 and DOG1; the outer CD34 field is a different object.
         */
        public static class ValueBean {

            private TitleValue CD34;
            private TitleValue CD117;
            private TitleValue DOG1;

            public TitleValue getCD34() {
                return CD34;
            }

            public void setCD34(TitleValue CD34) {
                this.CD34 = CD34;
            }

            public TitleValue getCD117() {
                return CD117;
            }

            public void setCD117(TitleValue CD117) {
                this.CD117 = CD117;
            }

            public TitleValue getDOG1() {
                return DOG1;
            }

            public void setDOG1(TitleValue DOG1) {
                this.DOG1 = DOG1;
            }
        }
    }

    public static class TreatmentBean {

        private String title;
        private ValueBean value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The stored ValueBean is returned, so setters called on it change this bean.
         */
        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        /**
         * imatinib, TKI, noTKI, BMT and other are independent entries; any subset of them may be
         * null.
         */
        public static class ValueBean {

            private TitleValue imatinib;
            private TitleValue TKI;
            private TitleValue noTKI;
            private TitleValue BMT;
            private TitleValue other;

            public TitleValue getImatinib() {
                return imatinib;
            }

            public void setImatinib(TitleValue imatinib) {
                this.imatinib = imatinib;
            }

            public TitleValue getTKI() {
                return TKI;
            }

            public void setTKI(TitleValue TKI) {
                this.TKI = TKI;
            }

            public TitleValue getNoTKI() {
                return noTKI;
            }

            public void setNoTKI(TitleValue noTKI) {
                this.noTKI = noTKI;
            }

            public TitleValue getBMT() {
                return BMT;
            }

            public void setBMT(TitleValue BMT) {
                this.BMT = BMT;
            }

            public TitleValue getOther() {
                return other;
            }

            public void setOther(TitleValue other) {
                this.other = other;
            }
        }
    }

    public static class EffectBean {

        private String title;
        private ValueBean value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        /**
         * HR, CyR, MR and PD are four independent entries, and nothing here ties their values to
         * each other.
         */
        public static class ValueBean {

            private TitleValue HR;
            private TitleValue CyR;
            private TitleValue MR;
            private TitleValue PD;

            public TitleValue getHR() {
                return HR;
            }

            public void setHR(TitleValue HR) {
                this.HR = HR;
            }

            public TitleValue getCyR() {
                return CyR;
            }

            public void setCyR(TitleValue CyR) {
                this.CyR = CyR;
            }

            public TitleValue getMR() {
                return MR;
            }

            public void setMR(TitleValue MR) {
                this.MR = MR;
            }

            public TitleValue getPD() {
                return PD;
            }

            public void setPD(TitleValue PD) {
                this.PD = PD;
            }
        }
    }
}

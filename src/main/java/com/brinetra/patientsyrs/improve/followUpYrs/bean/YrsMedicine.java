package com.brinetra.patientsyrs.improve.followUpYrs.bean;

import java.util.List;

/**
 * Medical details of the YRS projects, parsed from a JSON text. Each item is a title and a value.
 */
public class YrsMedicine {

    public TitleValue isSmoke;
    public TitleValue pathologicalType;
    public TitleValue imagingExamination;
    public TitleValue physicalState;
    public TitleValue treatmentEffect;
    public TitleValue sideEffect;
    public TitleValue tumorStaging;
    public TitleValue isExistContraindication;
    public TitleValue isSuggestTreatment;
    public TitleValue isContinuedTreatment;
    public GeneDetection geneDetection;
    public IsChemotherapy isChemotherapy;

    public static class TitleValue {

        public String title;
        public String value;
    }

    /** Several choices and a free text. */
    public static class MultiValue {

        public List<String> value;
        public String other;
    }

    /** One choice and a free text. */
    public static class SingleOther {

        public String value;
        public String other;
    }

    public static class TimeRange {

        public String beginTime;
        public String endTime;
    }

    public static class GeneDetection {

        public String title;
        public String value;
        public MultiValue checkFrom;
        public MultiValue checkMethod;
        public TitleValue checkOver;
    }

    public static class IsChemotherapy {

        public String title;
        public String value;
        public List<String> value2;
        public String time;
        public SingleOther mutationType;
        public MultiValue therapeuticDrug;
        public TimeRange timeTRS;
    }
}

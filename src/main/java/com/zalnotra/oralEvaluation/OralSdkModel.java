package com.zalnotra.oralEvaluation;

public class OralSdkModel {
}

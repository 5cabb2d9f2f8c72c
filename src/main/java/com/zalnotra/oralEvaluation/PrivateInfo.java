package com.zalnotra.oralEvaluation;

public class PrivateInfo {
}

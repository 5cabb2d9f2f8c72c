package com.zalnotra.adapter;

public class AnswerDetailsAdapter {
}

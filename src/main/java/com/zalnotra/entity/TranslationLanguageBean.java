package com.zalnotra.entity;

public class TranslationLanguageBean {
}

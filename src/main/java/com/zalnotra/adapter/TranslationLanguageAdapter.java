package com.zalnotra.adapter;

public class TranslationLanguageAdapter {
}

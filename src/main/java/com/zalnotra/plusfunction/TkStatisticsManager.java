package com.zalnotra.plusfunction;

public class TkStatisticsManager {
}

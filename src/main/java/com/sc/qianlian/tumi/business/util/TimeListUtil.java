/*
 * Builds the labelled entries for year, month and day pickers: years counted up from startYear,
 * the twelve months, and the days of a given month, with the day count taken from Calendar. Each
 * label is the number followed by its Chinese unit character, and each call builds a new list.
 */
package com.sc.qianlian.tumi.business.util;

import com.sc.qianlian.tumi.business.bean.DateModel;
import com.yangchangfu.pickview_lib.Item;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeListUtil {
    /**
     * Public and mutable; changing it shifts every later year list.
     */
    public static int startYear = 2018;

    /**
     * 获取年份列表
     *
     * @param yearNum 年数量
     * @return
     */
    public static List<Item> getYearList(int yearNum) {
        List<Item> yearList = new ArrayList<>();
        // yearNum 3 gives 2018年, 2019年, 2020年; zero or a negative value gives an empty list.
        for (int i = 0; i < yearNum; i++) {
            int currentYear = startYear + i;
            Item yearItem = new Item();
            yearItem.name = currentYear + "年";
            yearList.add(yearItem);
        }
        return yearList;
    }

    /**
     * 获取月份列表
     *
     * @return
     */
    public static List<Item> getMonthList() {
        List<Item> monthList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Item monthItem = new Item();
            monthItem.name = (i + 1) + "月";
            monthList.add(monthItem);
        }
        return monthList;
    }

    /**
     * Same twelve labels as getMonthList, held in DateModel.MothModel objects.
     */
    public static List<DateModel.MothModel> getMonthModelList() {
        List<DateModel.MothModel> monthList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            DateModel.MothModel model = new DateModel.MothModel();
            model.setName((i + 1) + "月");
            monthList.add(model);
        }
        return monthList;
    }

    /**
     * 根据年和月获取天列表
     *
     * @param year
     * @param month
     * @return
     */
    public static List<Item> getDayList(int year, int month) {
        List<Item> daysList = new ArrayList<>();
        int days = getDaysByYearMonth(year, month);
        for (int i = 0; i < days; i++) {
            Item dayItem = new Item();
            dayItem.name = (i + 1) + "日";
            daysList.add(dayItem);
        }
        return daysList;
    }

    /**
     * 根据年,月 获取对应的天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is 1-based here while Calendar counts months from 0, so 2 selects February.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // Rolling back from day 1 wraps to the month's last day without changing the month or
        // year: 2020 and 2 give 29.
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }
}

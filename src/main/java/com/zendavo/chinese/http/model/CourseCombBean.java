/*
 * Pairs one CourseBean.DatebooksBean with one CourseBean.StudentTimeBean in a single object. Both
 * start null and are set only through the setters, and nothing here checks that they belong
 * together.
 */
package com.zendavo.chinese.http.model;

public class CourseCombBean {
    private CourseBean.DatebooksBean datebooksBean;
    private CourseBean.StudentTimeBean studentTimeBean;

    public CourseBean.DatebooksBean getDatebooksBean() {
        return datebooksBean;
    }

    public CourseBean.StudentTimeBean getStudentTimeBean() {
        return studentTimeBean;
    }

    public void setDatebooksBean(CourseBean.DatebooksBean datebooksBean) {
        this.datebooksBean = datebooksBean;
    }

    public void setStudentTimeBean(CourseBean.StudentTimeBean studentTimeBean) {
        this.studentTimeBean = studentTimeBean;
    }
}

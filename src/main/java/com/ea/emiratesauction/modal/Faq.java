/*
 * Holds one FAQ entry with an id and its question and answer in English and Arabic. getQuestion
 * and getAnswer read Consts.CURRENTLANGUAGE when called, so a language switch takes effect without
 * reloading the object; 0 gives English and any other value gives Arabic.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Faq implements Serializable {

    @Expose
    private Integer FaqId;
    @Expose
    private String QuestionEn;
    @Expose
    private String QuestionAr;
    @Expose
    private String AnswerEn;
    @Expose
    private String AnswerAr;

    public String getQuestion() {
        // No fallback: a null text in the selected language is returned as null even when the
        // other language has one.
        return Consts.CURRENTLANGUAGE == 0 ? QuestionEn : QuestionAr;
    }

    public String getAnswer() {
        return Consts.CURRENTLANGUAGE == 0 ? AnswerEn : AnswerAr;
    }

    public Integer getFaqId() {
        return FaqId;
    }

    public void setFaqId(Integer faqId) {
        FaqId = faqId;
    }

    public String getQuestionEn() {
        return QuestionEn;
    }

    public void setQuestionEn(String questionEn) {
        QuestionEn = questionEn;
    }

    public String getQuestionAr() {
        return QuestionAr;
    }

    public void setQuestionAr(String questionAr) {
        QuestionAr = questionAr;
    }

    public String getAnswerEn() {
        return AnswerEn;
    }

    public void setAnswerEn(String answerEn) {
        AnswerEn = answerEn;
    }

    public String getAnswerAr() {
        return AnswerAr;
    }

    public void setAnswerAr(String answerAr) {
        AnswerAr = answerAr;
    }
}

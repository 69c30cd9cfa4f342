/*
 * Holds one FAQ entry as a question/answer pair plus a second pair with the Fa suffix. All four
 * values are fixed at construction and have no setters, so an entry never changes after it is
 * built.
 */
package com.lemon.vpnable.Model;

import java.io.Serializable;

public class Faq implements Serializable {

    private String question;
    private String answer;
    private String questionFa;
    private String answerFa;

    public Faq(String question, String answer, String questionFa, String answerFa) {
        this.question = question;
        this.answer = answer;
        this.questionFa = questionFa;
        this.answerFa = answerFa;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestionFa() {
        return questionFa;
    }

    public String getAnswerFa() {
        return answerFa;
    }
}

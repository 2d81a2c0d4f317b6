package app.freecall.model;

/**
 * One FAQ entry: the question row and the answer it expands to.
 */
public class FaqsModel {
    private final String question;
    private final String answer;

    public FaqsModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}

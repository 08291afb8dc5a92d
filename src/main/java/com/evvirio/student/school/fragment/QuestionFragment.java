/*
 * Shows one exercise question taken from the ExerciseInfo in its arguments and judges the user's
 * answer. initViews decides the question kind from the answer string val and option C, fills in
 * the texts, and redraws any stored result. Answer digits 1 to 4 stand for options A to D, and val
 * "0" stands for B on a true/false question. Single-choice and true/false questions are judged on
 * the first tap in selectOption, while taps on a multiple-choice question only toggle the
 * selectedA–D flags until the confirm button runs submitAnswer. Each judgement goes to the
 * AnswerListener, which must be set through setAnswerListener before the user taps, because it is
 * called without a null check.
 */
package com.evvirio.student.school.fragment;

import com.bumptech.glide.Glide;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.student.school.R;
import com.evvirio.student.school.bean.ExerciseInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerListener;

public class QuestionFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    private ImageView typeImage;
    private TextView contentText;
    private ImageView questionImage;
    private LinearLayout aOptionLayout;
    private TextView aIndexText;
    private ImageView aResultImage;
    private TextView aTextView;
    private LinearLayout bOptionLayout;
    private TextView bIndexText;
    private ImageView bResultImage;
    private TextView bTextView;
    private LinearLayout cOptionLayout;
    private TextView cIndexText;
    private ImageView cResultImage;
    private TextView cTextView;
    private LinearLayout dOptionLayout;
    private TextView dIndexText;
    private ImageView dResultImage;
    private TextView dTextView;

    private LinearLayout answerLayout;
    private TextView answerIndexText;
    private TextView answerContentText;

    /**
     * Read from the "data" argument in onCreate; initViews dereferences it, so the fragment must
     * be built with those arguments, as newInstance does.
     */
    private ExerciseInfo exerciseInfo;
    // 1.true/false question 2.single choose 3.multiple choose
    private int questionType;

    /**
     * Selection flags for a multiple-choice question: selectOption toggles them, the stored-result
     * path in initViews fills them, and submitAnswer reads them.
     */
    private boolean selectedA;
    private boolean selectedB;
    private boolean selectedC;
    private boolean selectedD;
    private TextView confirmButton;

    private AnswerListener answerListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            exerciseInfo = (ExerciseInfo) bundle.getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question, null);

        initViews();

        return rootView;
    }

    private void initViews() {
        typeImage = rootView.findViewById(R.id.questionType);
        contentText = rootView.findViewById(R.id.questionContent);
        questionImage = rootView.findViewById(R.id.questionImg);

        aOptionLayout = rootView.findViewById(R.id.aLayout);
        aOptionLayout.setOnClickListener(this);
        aIndexText = rootView.findViewById(R.id.aIndex);
        aResultImage = rootView.findViewById(R.id.aResoult);
        aTextView = rootView.findViewById(R.id.aText);

        bOptionLayout = rootView.findViewById(R.id.bLayout);
        bOptionLayout.setOnClickListener(this);
        bIndexText = rootView.findViewById(R.id.bIndex);
        bResultImage = rootView.findViewById(R.id.bResoult);
        bTextView = rootView.findViewById(R.id.bText);

        cOptionLayout = rootView.findViewById(R.id.cLayout);
        cOptionLayout.setOnClickListener(this);
        cIndexText = rootView.findViewById(R.id.cIndex);
        cResultImage = rootView.findViewById(R.id.cResoult);
        cTextView = rootView.findViewById(R.id.cText);

        dOptionLayout = rootView.findViewById(R.id.dLayout);
        dOptionLayout.setOnClickListener(this);
        dIndexText = rootView.findViewById(R.id.dIndex);
        dResultImage = rootView.findViewById(R.id.dResoult);
        dTextView = rootView.findViewById(R.id.dText);
        confirmButton = rootView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        answerLayout = rootView.findViewById(R.id.answerLayout);
        answerIndexText = rootView.findViewById(R.id.answerIndex);
        answerContentText = rootView.findViewById(R.id.answerContent);

        // The kind is chosen in order: a val longer than one character is multiple choice (for
        // example "13"); otherwise an empty C means true/false; anything else is single choice.
        if(exerciseInfo.getVal().length() > 1) {
            typeImage.setImageResource(R.drawable.multiple_choice);
            questionType = 3;
            confirmButton.setVisibility(View.VISIBLE);
        } else if(exerciseInfo.getC() == null || exerciseInfo.getC().isEmpty()) {
            typeImage.setImageResource(R.drawable.judge_question);
            questionType = 1;
            // A true/false question shows only A and B.
            cOptionLayout.setVisibility(View.GONE);
            dOptionLayout.setVisibility(View.GONE);
        } else {
            typeImage.setImageResource(R.drawable.single_choose);
            questionType = 2;
        }
        contentText.setText("          " + exerciseInfo.getTitle());
        String picUrl = exerciseInfo.getPic();
        // The image view is shown and loaded only for a non-empty pic; otherwise it keeps the
        // visibility set in the layout.
        if (picUrl != null && !picUrl.isEmpty()) {
            questionImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(exerciseInfo.getPic()).into(questionImage);
        }
        String a = exerciseInfo.getA();
        // An empty A or B falls back to the literal texts "正确" and "错误"; selectOption compares A's
        // text with "正确" when it judges a tap.
        if(a == null || a.isEmpty()) {
            a = "正确";
        }
        aTextView.setText(a);
        String b = exerciseInfo.getB();
        if(b == null || b.isEmpty()) {
            b = "错误";
        }
        bTextView.setText(b);
        cTextView.setText(exerciseInfo.getC());
        dTextView.setText(exerciseInfo.getD());

        // The answer letters are built from the digits of val, and "0" also yields B: val "24"
        // gives "BD", and val "0" gives "B".
        String answer = "";
        if(exerciseInfo.getVal().contains("1")) {
            answer += "A";
        }
        if(exerciseInfo.getVal().contains("2") || exerciseInfo.getVal().equals("0")) {
            answer += "B";
        }
        if(exerciseInfo.getVal().contains("3")) {
            answer += "C";
        }
        if(exerciseInfo.getVal().contains("4")) {
            answer += "D";
        }
        answerIndexText.setText(answer);
        answerContentText.setText(exerciseInfo.getExplain_text());

        int chooseResult = exerciseInfo.getChooseResult();//2.正确，3.错误
        // An answered question is not judged again.
        if (chooseResult == 2 || chooseResult == 3) {
            disableOptionClicks();
            confirmButton.setVisibility(View.GONE);
        }

        // For single-choice and true/false questions, only the first stored choice is drawn;
        // chooseIndex+"" turns it into a key from "1" to "4".
        if (questionType == 1 || questionType == 2) {
            if (chooseResult == 2) {
                if (exerciseInfo.getChooseIndexList().size() > 0) {
                    int chooseIndex = exerciseInfo.getChooseIndexList().get(0);
                    setOptionTextColor(chooseIndex+"", getResources().getColor(R.color.choose_right_color));
                    setOptionImage(chooseIndex+"", R.drawable.choose_right);
                }
            } else if(chooseResult == 3) {
                if (exerciseInfo.getChooseIndexList().size() > 0) {
                    int chooseIndex = exerciseInfo.getChooseIndexList().get(0);
                    setOptionTextColor(chooseIndex+"", getResources().getColor(R.color.choose_error_color));
                    setOptionImage(chooseIndex+"", R.drawable.choose_error);
                    // A stored wrong answer also marks the correct option and shows the
                    // explanation.
                    String rightAnswer = rightOption();
                    setOptionTextColor(rightAnswer, getResources().getColor(R.color.choose_right_color));
                    setOptionImage(rightAnswer, R.drawable.choose_right);
                    answerLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (questionType == 3) {
            if (chooseResult == 2) {
                // The stored choices, as a rebuilt page has no selections of its own.
                List<Integer> chosen = exerciseInfo.getChooseIndexList();
                selectedA = chosen.contains(1);
                selectedB = chosen.contains(2);
                selectedC = chosen.contains(3);
                selectedD = chosen.contains(4);
                if (selectedA) {
                    setOptionTextColor("1", getResources().getColor(R.color.choose_right_color));
                    setOptionImage("1", R.drawable.choose_right);
                }
                if (selectedB) {
                    setOptionTextColor("2", getResources().getColor(R.color.choose_right_color));
                    setOptionImage("2", R.drawable.choose_right);
                }
                if (selectedC) {
                    setOptionTextColor("3", getResources().getColor(R.color.choose_right_color));
                    setOptionImage("3", R.drawable.choose_right);
                }
                if (selectedD) {
                    setOptionTextColor("4", getResources().getColor(R.color.choose_right_color));
                    setOptionImage("4", R.drawable.choose_right);
                }
            } else if(chooseResult == 3) {
                // Each stored choice is marked right if its digit is in val and wrong otherwise:
                // with val "13" and choices [1, 2], A is marked right and B wrong.
                List<Integer> list = exerciseInfo.getChooseIndexList();
                String answerChar = exerciseInfo.getVal();
                for (Integer index : list) {
                    if (answerChar.contains(index+"")) {
                        setOptionTextColor(index+"", getResources().getColor(R.color.choose_right_color));
                        setOptionImage(index+"", R.drawable.choose_right);
                    } else {
                        setOptionTextColor(index+"", getResources().getColor(R.color.choose_error_color));
                        setOptionImage(index+"", R.drawable.choose_error);
                    }
                }

                // The digits of val get the right colour on their option text, but no icon, so
                // icons appear only on chosen options.
                for (char c : answerChar.toCharArray()) {
                    if (list.contains(c)) {
                        continue;
                    }
                    setOptionTextColor(c+"", getResources().getColor(R.color.choose_right_color));
                }
                // The explanation is shown for a stored wrong multiple-choice answer, as it is for
                // a single-choice one.
                answerLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Maps the keys "1" to "4" onto options A to D; any other key, such as "0" or a multi-digit
     * val, changes nothing, which is why rightOption turns "0" into "2".
     */
    private void setOptionTextColor(String option, int color) {
        switch (option) {
            case "1":
                aTextView.setTextColor(color);
                break;
            case "2":
                bTextView.setTextColor(color);
                break;
            case "3":
                cTextView.setTextColor(color);
                break;
            case "4":
                dTextView.setTextColor(color);
                break;
        }
    }

    /**
     * Uses the same key mapping as setOptionTextColor, but sets the result icon instead.
     */
    private void setOptionImage(String option, int id) {
        switch (option) {
            case "1":
                aResultImage.setImageResource(id);
                break;
            case "2":
                bResultImage.setImageResource(id);
                break;
            case "3":
                cResultImage.setImageResource(id);
                break;
            case "4":
                dResultImage.setImageResource(id);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aLayout:
                selectOption(aTextView, aResultImage, 1);
                break;
            case R.id.bLayout:
                selectOption(bTextView, bResultImage, 2);
                break;
            case R.id.cLayout:
                selectOption(cTextView, cResultImage, 3);
                break;
            case R.id.dLayout:
                selectOption(dTextView, dResultImage, 4);
                break;
            case R.id.confirm:
                submitAnswer();
                break;
        }
    }

    /**
     * Reached only through the confirm button, which is visible only for multiple choice.
     * Selections are collected in the order A to D, so choosing C and then A still gives "13" and
     * the list [1, 3].
     */
    private void submitAnswer() {
        int index = 0;
        String resultStr = "";//与val相同的1234格式
        List<Integer> resultList = new ArrayList<>();
        if (selectedA) {
            index++;
            resultList.add(1);
            resultStr += "1";
        }
        if (selectedB) {
            index++;
            resultList.add(2);
            resultStr += "2";
        }
        if (selectedC) {
            index++;
            resultList.add(3);
            resultStr += "3";
        }
        if (selectedD) {
            index++;
            resultList.add(4);
            resultStr += "4";
        }

        // With fewer than two options selected, only the toast is shown; nothing is marked or
        // reported, and confirm stays visible.
        if (index < 2) {
            Toast.makeText(getContext(), "请至少选择两个答案!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each option falls into one of four cases: in the answer and selected is right; in the
        // answer but not selected gets the right colour with the choose_yilou icon; selected but
        // not in the answer is an error; otherwise it is left as it is.
        String rightAnswer = exerciseInfo.getVal();
        if (rightAnswer.contains("1")) {
            if (selectedA) {
                setOptionTextColor("1", getResources().getColor(R.color.choose_right_color));
                setOptionImage("1", R.drawable.choose_right);
            } else {
                setOptionTextColor("1", getResources().getColor(R.color.choose_right_color));
                setOptionImage("1", R.drawable.choose_yilou);
            }
        } else {
            if (selectedA) {
                setOptionTextColor("1", getResources().getColor(R.color.choose_error_color));
                setOptionImage("1", R.drawable.choose_error);
            }
        }

        if (rightAnswer.contains("2")) {
            if (selectedB) {
                setOptionTextColor("2", getResources().getColor(R.color.choose_right_color));
                setOptionImage("2", R.drawable.choose_right);
            } else {
                setOptionTextColor("2", getResources().getColor(R.color.choose_right_color));
                setOptionImage("2", R.drawable.choose_yilou);
            }
        } else {
            if (selectedB) {
                setOptionTextColor("2", getResources().getColor(R.color.choose_error_color));
                setOptionImage("2", R.drawable.choose_error);
            }
        }

        if (rightAnswer.contains("3")) {
            if (selectedC) {
                setOptionTextColor("3", getResources().getColor(R.color.choose_right_color));
                setOptionImage("3", R.drawable.choose_right);
            } else {
                setOptionTextColor("3", getResources().getColor(R.color.choose_right_color));
                setOptionImage("3", R.drawable.choose_yilou);
            }
        } else {
            if (selectedC) {
                setOptionTextColor("3", getResources().getColor(R.color.choose_error_color));
                setOptionImage("3", R.drawable.choose_error);
            }
        }

        if (rightAnswer.contains("4")) {
            if (selectedD) {
                setOptionTextColor("4", getResources().getColor(R.color.choose_right_color));
                setOptionImage("4", R.drawable.choose_right);
            } else {
                setOptionTextColor("4", getResources().getColor(R.color.choose_right_color));
                setOptionImage("4", R.drawable.choose_yilou);
            }
        } else {
            if (selectedD) {
                setOptionTextColor("4", getResources().getColor(R.color.choose_error_color));
                setOptionImage("4", R.drawable.choose_error);
            }
        }

        // The answer counts as right only on exact string equality, so val must list its digits in
        // ascending order to be matched.
        if (resultStr.equals(rightAnswer)) {
            answerListener.onAnswer(true, resultList);
        } else {
            answerListener.onAnswer(false, resultList);
            answerLayout.setVisibility(View.VISIBLE);
        }
        // Hiding confirm after a judgement stops a second submit.
        confirmButton.setVisibility(View.GONE);

    }

    /** The answer as an option key: a true/false answer "0" is option B, "2". */
    private String rightOption() {
        // For example, val "0" gives "2", and val "3" is returned unchanged.
        return exerciseInfo.getVal().equals("0") ? "2" : exerciseInfo.getVal();
    }

    /**
     * Only clickability changes; the option views keep their current look.
     */
    private void disableOptionClicks() {
        aOptionLayout.setClickable(false);
        bOptionLayout.setClickable(false);
        cOptionLayout.setClickable(false);
        dOptionLayout.setClickable(false);
    }

    public void setAnswerListener(AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    /**
     * Stores the question under "data", the key that onCreate reads back.
     */
    public static QuestionFragment newInstance(ExerciseInfo exerciseInfo) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", exerciseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A one-character val is judged at once; a longer val only toggles a selection, and nothing is
     * reported until confirm.
     */
    private void selectOption(TextView optionText, ImageView resultImage, int index) {
        List<Integer> list = new ArrayList<>();
        if (exerciseInfo.getVal().length() == 1) {
            list.add(index);
            // With true/false val "0", tapping B (index 2) matches rightOption "2"; the second
            // test also accepts a tap on an option whose text is the literal true label when val
            // is "1".
            if (rightOption().equals(index+"") ||
                    (optionText.getText().toString().equals("正确") && exerciseInfo.getVal().equals("1"))) {
                optionText.setTextColor(getResources().getColor(R.color.choose_right_color));
                resultImage.setImageResource(R.drawable.choose_right);
                answerListener.onAnswer(true, list);
            } else {
                optionText.setTextColor(getResources().getColor(R.color.choose_error_color));
                resultImage.setImageResource(R.drawable.choose_error);
                // The listener is told before the correct option is drawn and the explanation is
                // shown.
                answerListener.onAnswer(false, list);
                String rightAnswer = rightOption();
                setOptionTextColor(rightAnswer, getResources().getColor(R.color.choose_right_color));
                setOptionImage(rightAnswer, R.drawable.choose_right);
                answerLayout.setVisibility(View.VISIBLE);
            }
            // Runs on both outcomes, so each single-choice or true/false question takes one tap.
            disableOptionClicks();
        } else {
            // Each tap flips the option's flag and swaps its index background between the normal
            // and the chosen drawable.
            switch (index) {
                case 1:
                    if(selectedA) {
                        selectedA = false;
                        aIndexText.setBackgroundResource(R.drawable.question_normal_background);
                    } else {
                        selectedA = true;
                        aIndexText.setBackgroundResource(R.drawable.multiple_question_choose);
                    }
                    break;
                case 2:
                    if(selectedB) {
                        selectedB = false;
                        bIndexText.setBackgroundResource(R.drawable.question_normal_background);
                    } else {
                        selectedB = true;
                        bIndexText.setBackgroundResource(R.drawable.multiple_question_choose);
                    }
                    break;
                case 3:
                    if(selectedC) {
                        selectedC = false;
                        cIndexText.setBackgroundResource(R.drawable.question_normal_background);
                    } else {
                        selectedC = true;
                        cIndexText.setBackgroundResource(R.drawable.multiple_question_choose);
                    }
                    break;
                case 4:
                    if(selectedD) {
                        selectedD = false;
                        dIndexText.setBackgroundResource(R.drawable.question_normal_background);
                    } else {
                        selectedD = true;
                        dIndexText.setBackgroundResource(R.drawable.multiple_question_choose);
                    }
                    break;
            }
        }

    }

}

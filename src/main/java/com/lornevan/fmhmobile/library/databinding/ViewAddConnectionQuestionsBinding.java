/*
 * Wraps the view_add_connection_questions layout, exposing its RadioGroup and two TextViews as
 * typed fields under a ScrollView root. Both inflate overloads end in bind, which resolves every
 * child by ID and throws on the first one absent. Only after all three are found does it call the
 * private constructor, so any instance it returns has all fields non-null.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewAddConnectionQuestionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioGroup rgAnswers;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvQuestionCnt;

  @NonNull
  public static ViewAddConnectionQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the
    // layout_width and layout_height on the XML root are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddConnectionQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only serves to produce fitting layout
    // params here.
    View root = inflater.inflate(R.layout.view_add_connection_questions, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since the @Nullable parent is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  private ViewAddConnectionQuestionsBinding(@NonNull ScrollView rootView,
      @NonNull RadioGroup rgAnswers, @NonNull TextView tvQuestion, @NonNull TextView tvQuestionCnt) {
    this.rootView = rootView;
    this.rgAnswers = rgAnswers;
    this.tvQuestion = tvQuestion;
    this.tvQuestionCnt = tvQuestionCnt;
  }

  @NonNull
  public static ViewAddConnectionQuestionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out so its ID can be reported.
    int id;
    missingId: {
      id = R.id.rg_answers;
      RadioGroup rgAnswers = ViewBindings.findChildViewById(rootView, id);
      if (rgAnswers == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_questionCnt;
      TextView tvQuestionCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCnt == null) {
        break missingId;
      }

      return new ViewAddConnectionQuestionsBinding((ScrollView) rootView, rgAnswers, tvQuestion,
          tvQuestionCnt);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking tv_question yields a
    // message ending in id/tv_question.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

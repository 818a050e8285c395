/*
 * Binds the views of the view_email_send layout to typed, final fields so callers can reach them
 * without their own lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind resolves every required child by id, wraps the toolbar include in its own
 * ToolbarBinding, and hands all references to the private constructor. A child missing from the
 * tree stops the lookups at the first gap and raises a NullPointerException naming that id. Once
 * built, an instance only holds references and never searches the tree again.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.views.email.EmailSingleView;

public final class ViewEmailSendBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot. bind casts the root to
   * ConstraintLayout, so a layout whose root is another type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attachmentCountMessage;

  @NonNull
  public final LinearLayoutCompat attachmentsLayout;

  @NonNull
  public final RecyclerView banner;

  @NonNull
  public final LinearLayoutCompat billingQuestionLayout;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final CheckBox cbBillingQuestion;

  @NonNull
  public final CheckBox cbToggleHistory;

  @NonNull
  public final TextView commentCharCount;

  @NonNull
  public final TextInputLayout composeBody;

  @NonNull
  public final ConstraintLayout composeMessageLayout;

  @NonNull
  public final TextInputLayout composeSubject;

  @NonNull
  public final EmailSingleView emailHistory;

  @NonNull
  public final LinearLayout layoutHistory;

  @NonNull
  public final FragmentContainerView mainFragmentContainer;

  @NonNull
  public final BlockingProgressBar progress;

  @NonNull
  public final RecyclerView recycleListAttachments;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final TextView toField;

  /**
   * Holds a nested binding for the toolbar include rather than the included view itself, so the
   * toolbar's children are reached through that binding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvOrganizationField;

  @NonNull
  public final TextView tvSelectOrgProvider;

  @NonNull
  public final TextView tvSelectedOrg;

  @NonNull
  public final LinearLayoutCompat viewToggleHistory;

  /**
   * Private, so instances come only from bind, which has already found every argument in the view
   * tree; the constructor just stores them.
   */
  private ViewEmailSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attachmentCountMessage, @NonNull LinearLayoutCompat attachmentsLayout,
      @NonNull RecyclerView banner, @NonNull LinearLayoutCompat billingQuestionLayout,
      @NonNull AppCompatButton btnBack, @NonNull CheckBox cbBillingQuestion,
      @NonNull CheckBox cbToggleHistory, @NonNull TextView commentCharCount,
      @NonNull TextInputLayout composeBody, @NonNull ConstraintLayout composeMessageLayout,
      @NonNull TextInputLayout composeSubject, @NonNull EmailSingleView emailHistory,
      @NonNull LinearLayout layoutHistory, @NonNull FragmentContainerView mainFragmentContainer,
      @NonNull BlockingProgressBar progress, @NonNull RecyclerView recycleListAttachments,
      @NonNull ScrollView scrollView3, @NonNull TextView toField, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvOrganizationField, @NonNull TextView tvSelectOrgProvider,
      @NonNull TextView tvSelectedOrg, @NonNull LinearLayoutCompat viewToggleHistory) {
    this.rootView = rootView;
    this.attachmentCountMessage = attachmentCountMessage;
    this.attachmentsLayout = attachmentsLayout;
    this.banner = banner;
    this.billingQuestionLayout = billingQuestionLayout;
    this.btnBack = btnBack;
    this.cbBillingQuestion = cbBillingQuestion;
    this.cbToggleHistory = cbToggleHistory;
    this.commentCharCount = commentCharCount;
    this.composeBody = composeBody;
    this.composeMessageLayout = composeMessageLayout;
    this.composeSubject = composeSubject;
    this.emailHistory = emailHistory;
    this.layoutHistory = layoutHistory;
    this.mainFragmentContainer = mainFragmentContainer;
    this.progress = progress;
    this.recycleListAttachments = recycleListAttachments;
    this.scrollView3 = scrollView3;
    this.toField = toField;
    this.toolbar = toolbar;
    this.tvOrganizationField = tvOrganizationField;
    this.tvSelectOrgProvider = tvSelectOrgProvider;
    this.tvSelectedOrg = tvSelectedOrg;
    this.viewToggleHistory = viewToggleHistory;
  }

  /**
   * Returns the ConstraintLayout given to bind, narrowing the ViewBinding return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no container and the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static ViewEmailSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmailSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent for the root. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_email_send, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root rather than parent keeps the lookups inside this layout's own
    // views, even after it is added to a larger container.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere. rootView must be a ConstraintLayout whose
   * descendants carry all of the ids below.
   */
  @NonNull
  public static ViewEmailSendBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up. Every failed lookup breaks out of this labeled
    // block, skipping the return, so the error path below still knows which view was absent.
    missingId: {
      // Lookups run in alphabetical order of the field names, and that order decides which id is
      // reported when several are missing. For example, if banner and toField were both absent,
      // banner is checked first and is the one named.
      id = R.id.attachment_count_message;
      // ViewBindings.findChildViewById searches the views below rootView and yields null when
      // nothing matches. The result is assigned to the declared type, so a view of another class
      // under this id fails with a ClassCastException.
      TextView attachmentCountMessage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentCountMessage == null) {
        break missingId;
      }

      id = R.id.attachments_layout;
      LinearLayoutCompat attachmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      RecyclerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.billing_question_layout;
      LinearLayoutCompat billingQuestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingQuestionLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cb_billing_question;
      CheckBox cbBillingQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cbBillingQuestion == null) {
        break missingId;
      }

      id = R.id.cbToggleHistory;
      CheckBox cbToggleHistory = ViewBindings.findChildViewById(rootView, id);
      if (cbToggleHistory == null) {
        break missingId;
      }

      id = R.id.comment_char_count;
      TextView commentCharCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCharCount == null) {
        break missingId;
      }

      id = R.id.compose_body;
      TextInputLayout composeBody = ViewBindings.findChildViewById(rootView, id);
      if (composeBody == null) {
        break missingId;
      }

      id = R.id.compose_message_layout;
      ConstraintLayout composeMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (composeMessageLayout == null) {
        break missingId;
      }

      id = R.id.compose_subject;
      TextInputLayout composeSubject = ViewBindings.findChildViewById(rootView, id);
      if (composeSubject == null) {
        break missingId;
      }

      id = R.id.emailHistory;
      EmailSingleView emailHistory = ViewBindings.findChildViewById(rootView, id);
      if (emailHistory == null) {
        break missingId;
      }

      id = R.id.layoutHistory;
      LinearLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistory == null) {
        break missingId;
      }

      id = R.id.main_fragment_container;
      FragmentContainerView mainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      BlockingProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycleList_attachments;
      RecyclerView recycleListAttachments = ViewBindings.findChildViewById(rootView, id);
      if (recycleListAttachments == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.toField;
      TextView toField = ViewBindings.findChildViewById(rootView, id);
      if (toField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because its children are bound by a separate binding class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar field stores the result of ToolbarBinding.bind, not the view. This call runs
      // before the remaining lookups, so any failure it raises comes before a later missing id
      // here could be reported.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_organization_field;
      TextView tvOrganizationField = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganizationField == null) {
        break missingId;
      }

      id = R.id.tv_select_org_provider;
      TextView tvSelectOrgProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectOrgProvider == null) {
        break missingId;
      }

      id = R.id.tv_selected_org;
      TextView tvSelectedOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedOrg == null) {
        break missingId;
      }

      id = R.id.viewToggleHistory;
      LinearLayoutCompat viewToggleHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewToggleHistory == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type surfaces as
      // a ClassCastException rather than as a missing-id error.
      return new ViewEmailSendBinding((ConstraintLayout) rootView, attachmentCountMessage,
          attachmentsLayout, banner, billingQuestionLayout, btnBack, cbBillingQuestion,
          cbToggleHistory, commentCharCount, composeBody, composeMessageLayout, composeSubject,
          emailHistory, layoutHistory, mainFragmentContainer, progress, recycleListAttachments,
          scrollView3, toField, binding_toolbar, tvOrganizationField, tvSelectOrgProvider,
          tvSelectedOrg, viewToggleHistory);
    }
    // getResourceName expands the numeric id into its package:type/entry name; with banner
    // missing, for example, the message ends in id/banner.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null lets callers rely on every field of a returned binding
    // being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

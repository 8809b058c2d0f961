/*
 * Lets the user pick a bank card for a product purchase before going on to the confirmation page.
 * The choose button requests the card list for the product id that initView reads from the
 * controller. onSuccess then either offers to add a card when the list is empty, or stores the
 * list and a flag in the controller and opens the choice list page. When that page pops back,
 * refresh reads the picked result from the controller and shows it on the button. The next button
 * hands the stored card forward and is blocked until a card has been picked.
 */
package com.brilalio.brilalio.subview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.CardInfo;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;

import java.util.List;

/**
 * 选择银行卡
 */
public class BankCardChoiceSubView extends BaseSubview implements
        ApiTask.ApiCallback {

    /**
     * Read once in initView from the controller and sent with every card list request.
     */
    private String productId;

    /**
     * 选择银行按钮
     */
    private Button chooseBankButton;

    /**
     * 确认按钮
     */
    private Button nextButton;

    private List<CardInfo> bankCards;

    /**
     * Set only by refresh from the controller's chooseResult attribute; null means no card has
     * been picked, and the next button then refuses to continue.
     */
    private CardInfo selectedBankCard;

    public BankCardChoiceSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.choose_bank_card_subview,
                null);

        productId = (String) getController().getAttribute(ExtraKeys.proId);
        chooseBankButton = (Button) rootView.findViewById(R.id.choose_bank_card);
        nextButton = (Button) rootView.findViewById(R.id.next);

        /**
         * sub views click listener
         */
        chooseBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is sent. onSuccess does not check the code, because this view
                // makes no other request.
                ApiRequests.loadBankCardList(activity, true, false, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e", BankCardChoiceSubView.this, productId, 0);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBankCard == null) {
                    CommonUtils.showToast(activity, "\u8bf7\u9009\u62e9\u94f6\u884c\uff01");
                } else {
                    // The card reaches the confirmation page through the controller under the
                    // choiceBank key.
                    getController().putAttribute(ExtraKeys.choiceBank, selectedBankCard);
                    getController().showPage(PageId.CONFIRMTENDER);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // The choice list page stores the tapped item under chooseResult before it pops back to
        // this page.
        Object chosenBank = getController().getAttribute(ExtraKeys.chooseResult);
        if (chosenBank != null) {
            // A result that is not a CardInfo leaves both the label and the earlier selection
            // unchanged.
            if (chosenBank instanceof CardInfo) {
                chooseBankButton.setText(chosenBank.toString());
                selectedBankCard = (CardInfo) chosenBank;
            }
        } else {
            // A null result resets the label and the selection. The list page clears chooseResult
            // on each refresh, so cancelling out of it ends here and an old pick is not carried
            // over.
            chooseBankButton.setText("\u8bf7\u9009\u62e9\u94f6\u884c");
            selectedBankCard = null;
        }
        super.refresh();
    }

    @Override
    public String getTitle() {
        return "\u8bf7\u9009\u62e9\u94f6\u884c";
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().popPage();
            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "\u8fd4\u56de";
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object data, int requestCode) {
        // The response is cast to a card list and kept in the field.
        bankCards = (List<CardInfo>) data;
        if (bankCards.size() == 0) {
            // The second setMessage call replaces the first, so the dialog shows only the later
            // text. The positive button opens the add-card page and the negative button just
            // closes the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage("\u63d0\u793a")
                    .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getController().showPage(PageId.ADDBANKCARD);
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setMessage("\u60a8\u76ee\u524d\u6ca1\u6709\u53ef\u7528\u7684\u94f6\u884c\u5361\uff0c\u662f\u5426\u8981\u7ed1\u5b9a\u94f6\u884c\u5361\uff1f").create().show();
        } else {
            // isChooseCard true makes the list page show its bind-card footer, and chooseList is
            // the list that page displays.
            getController().putAttribute(ExtraKeys.isChooseCard, true);
            getController().putAttribute(ExtraKeys.chooseList, bankCards);
            getController().showPage(PageId.CHOICELIST);
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException error, int requestCode) {
        // Server errors appear as a toast. Other errors and cancels are ignored.
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
}

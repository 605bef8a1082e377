/*
 * Formats a bank card number while the user types, putting a space after every four digits.
 * setupInput attaches the watcher and limits keys to digits and space. After each change,
 * afterTextChanged checks whether the text already has the grouped layout. If it does not, it
 * strips the spaces, regroups the digits and writes the text back.
 */
package com.torretro.dazhongcx.adapter;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.widget.EditText;

public class BankInputAdapter extends TextWatcherAdapter {
    /**
     * The field the watcher rewrites. It must be the same EditText the watcher is attached to.
     */
    private EditText editText;

    public BankInputAdapter(EditText editText) {
      this.editText = editText;
    }


    /**
     * Call this once per field. It adds the formatting watcher and a key listener that accepts
     * only the digits 0 to 9 and space, with a phone-style keypad.
     */
    public static void setupInput(EditText editText){
        editText.addTextChangedListener(new BankInputAdapter(editText));
        editText.setKeyListener(new NumberKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0','1','2','3','4','5','6','7','8','9',' '};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // setText below fires afterTextChanged again. This check returns early on that second
        // call, which stops the recursion.
        if(isFormattedBankNumber(s)){
            return;
        }
        // 去掉原有的空格
        String newNumber = s.toString().replaceAll(" ","");

        StringBuilder dstStringBuilder = new StringBuilder(newNumber);

        // 插入空格
        int counter = newNumber.length();
        // 设置插入的范围 [需要循环拆分的分数-1]
        counter = counter/4 - (counter%4 == 0?1:0);

        // 根据之前拼接的结果 将空格集成到里面
        for(int i=0;i<counter;i++){
            // Each earlier insert shifts later positions by one, so spaces go at 4, 9, 14. For
            // example, "1234567890" becomes "1234 5678 90".
            dstStringBuilder.insert((i+1)*4+i," ");
        }

        String dstString = dstStringBuilder.toString();
        // 加到输入框
        editText.setText(dstStringBuilder.toString()); // <--- 进入 afterTextChanged 方法 因为s输入的内容被改变了
        // Puts the cursor at the end, because setText would otherwise reset it.
        editText.setSelection(dstString.length());
    }


    /**
     * Accepts text only if every fifth character (index 4, 9, ...) is a space that is not the last
     * character, and every other character is a digit. So "1234 " fails, and its trailing space
     * gets removed.
     */
    private boolean isFormattedBankNumber(Editable s) {
        int counter = 0;
        while(counter<s.length()){ // 循环遍历新的输入
            char currentChar = s.charAt(counter); // 根据当前长度判断是否需要是空格 && 不能是最后一位
            if((counter+1)%5 == 0){ // 不是空格就说明格式不正确需要重新拼接
               if(currentChar != ' ' || counter ==s.length()-1){
                   return false;
               }
            }else{ // 不在0~9就说明格式不正确
                if(currentChar>'9' || currentChar<'0'){
                    return false;
                }
            }
            counter++;
        }
        return true;
    }
}

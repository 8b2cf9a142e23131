package net.youmi.android.appoffers;

class LazyStringHolder {

    static String firstValue = null;

    static String secondValue = null;

    static String thirdValue = null;

    static synchronized String getFirstValue() {
        if (firstValue == null) {
            String first = "";
            String second = "";
            firstValue = XorCipher.decrypt(first, second);
            firstValue = firstValue + "";
        }
        return firstValue;
    }

    static synchronized String getSecondValue() {
        if (secondValue == null) {
            String first = "";
            String second = "";
            secondValue = XorCipher.decrypt(first, second);
            secondValue = secondValue + "";
        }
        return secondValue;
    }

    static synchronized String getThirdValue() {
        if (thirdValue == null) {
            String first = "";
            String second = "";
            thirdValue = XorCipher.decrypt(first, second);
            thirdValue = thirdValue + "";
        }
        return thirdValue;
    }

}

sdkBridge.i('script file loaded into ' + location.href);

package com.norbevo.softroslanmessenger.eventBus.uiEvent;

//EventBus

public class UiEventUpdateSettingsIpList {
}

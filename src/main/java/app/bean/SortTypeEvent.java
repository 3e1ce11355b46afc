package app.bean;

// 书架排序方式变化时发送的事件
public class SortTypeEvent {
}
